/*
 * Keeps the chosen language tag in private shared preferences and applies it by wrapping a context
 * in one whose configuration overrides the locale. A saved change only affects contexts wrapped
 * afterwards.
 */
package com.jalvevan.core.common.locale

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

/**
 * 语言切换工具类
 *
 * 通过 Configuration 覆盖 locale，使用保存的语言。
 */
object LocaleHelper {

    private const val PREFS_NAME = "app_prefs"
    private const val KEY_LANGUAGE = "app_language"

    fun wrap(context: Context): Context {
        val lang = getSavedLanguage(context)
        // Only "en" selects English. Any other tag, or nothing saved, falls back to Simplified
        // Chinese.
        val locale = if (lang == "en") Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
        // The current configuration is copied so that only the locale differs from the original.
        val config = Configuration(context.resources.configuration)
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }

    fun getSavedLanguage(context: Context): String =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_LANGUAGE, "") ?: ""

    fun saveLanguage(context: Context, tag: String) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(KEY_LANGUAGE, tag).apply()
    }
}
