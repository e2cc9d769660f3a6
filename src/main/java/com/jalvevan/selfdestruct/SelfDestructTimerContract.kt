package com.jalvevan.selfdestruct

import android.content.Context
import android.content.SharedPreferences

/**
 * The receiver ignores any broadcast without this exact action.
 */
const val SELF_DESTRUCT_CLEAR_ACTION = "com.jalvevan.action.SELF_DESTRUCT_CLEAR"

/**
 * Self-destruct timer SharedPreferences Single source of truth.
 * Keys are used when writing from the settings page and reading/clearing when the timer fires.
 */
internal object SelfDestructTimerContract {
    const val PREFS_NAME = "self_destruct_timer"

    /**
     * Option 0 means the timer is off. Expiry 0 means no deadline has been set.
     */
    const val KEY_SELF_DESTRUCT_TIMER_OPTION = "self_destruct_timer_option"
    const val KEY_SELF_DESTRUCT_TIMER_CUSTOM_DAYS = "self_destruct_timer_custom_days"
    const val KEY_EXPIRY_TIMESTAMP_MS = "self_destruct_timer_expiry_timestamp_ms"

    fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
