/*
 * Lists the languages that can be translated into locally and translates one text message
 * on-device with ML Kit. The results go into two maps keyed by message id, held in the caller's
 * Compose state. refreshAvailableTranslateTargets keeps the built-in target plus every target
 * whose model is already downloaded. runTextMessageTranslate detects the source language and puts
 * a placeholder into translatedTexts. It then downloads models if needed, translates, and either
 * stores the result with the target's display name or removes both entries. Blank input, a
 * same-language request, a blank result or any failure is reported through the snackbar.
 */
package com.jalvevan.feature.chat.presentation.chatbox.utils

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.feature.common.mlkit.awaitMlKit
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 本地文本翻译可选的目标语言；en 为内置语言，其余语言需已下载对应模型。
 */
private val chatTranslateTargets =
    listOf(
        ChatTranslateTarget(TranslateLanguage.ENGLISH, R.string.translate_model_lang_english, builtIn = true),
        ChatTranslateTarget(TranslateLanguage.CHINESE, R.string.translate_model_lang_chinese),
        ChatTranslateTarget(TranslateLanguage.JAPANESE, R.string.translate_model_lang_japanese),
        ChatTranslateTarget(TranslateLanguage.KOREAN, R.string.translate_model_lang_korean),
        ChatTranslateTarget(TranslateLanguage.FRENCH, R.string.translate_model_lang_french),
        ChatTranslateTarget(TranslateLanguage.GERMAN, R.string.translate_model_lang_german),
        ChatTranslateTarget(TranslateLanguage.SPANISH, R.string.translate_model_lang_spanish),
        ChatTranslateTarget(TranslateLanguage.RUSSIAN, R.string.translate_model_lang_russian),
        ChatTranslateTarget(TranslateLanguage.ARABIC, R.string.translate_model_lang_arabic),
    )

/** 刷新当前可用的翻译语言列表（内置语言及模型管理中已下载的语言） */
internal suspend fun refreshAvailableTranslateTargets(): List<ChatTranslateTarget> {
    // The ML Kit checks run on the Default dispatcher. The returned list keeps the order of
    // chatTranslateTargets.
    return withContext(Dispatchers.Default) {
        val modelManager = RemoteModelManager.getInstance()
        chatTranslateTargets.filter { target ->
            if (target.builtIn) {
                true
            } else {
                // If the download-status query throws, the target counts as not downloaded, so
                // that one language is dropped instead of failing the whole refresh.
                runCatching {
                    modelManager.isModelDownloaded(TranslateRemoteModel.Builder(target.code).build()).awaitMlKit()
                }.getOrElse { false }
            }
        }
    }
}

/**
 * 仅本地翻译（ML Kit）
 */
internal suspend fun runTextMessageTranslate(
    message: Message,
    target: ChatTranslateTarget,
    context: Context,
    snackbarHostState: SnackbarHostState,
    translatedTexts: MutableState<Map<Long, String>>,
    translatedLanguageNames: MutableState<Map<Long, String>>,
) {
    // Trimming makes whitespace-only content count as blank, so it fails early without touching
    // either map.
    val originalText = TextContentUtils.parseTextContent(message.content).trim()
    if (originalText.isBlank()) {
        snackbarHostState.showSnackbar(context.getString(R.string.msg_translate_failed))
        return
    }
    // 无法识别或识别失败时按英文处理
    val sourceLanguageCode =
        withContext(Dispatchers.Default) {
            runCatching {
                // use closes the identifier client after this single identification.
                val detected = LanguageIdentification.getClient().use { it.identifyLanguage(originalText).awaitMlKit() }
                if (detected == LanguageIdentifier.UNDETERMINED_LANGUAGE_TAG) TranslateLanguage.ENGLISH else detected
            }.getOrDefault(TranslateLanguage.ENGLISH)
        }
    // For example, Chinese text with a Chinese target shows the same-language message and leaves
    // both maps unchanged.
    if (sourceLanguageCode == target.code) {
        snackbarHostState.showSnackbar(context.getString(R.string.msg_translate_same_language))
        return
    }

    // The placeholder text is shown while the translation runs. The language name is removed so a
    // name from an earlier translation of this message does not appear beside the placeholder.
    translatedTexts.value = translatedTexts.value + (message.id to context.getString(R.string.msg_translate_translating))
    translatedLanguageNames.value = translatedLanguageNames.value - message.id

    val options =
        TranslatorOptions.Builder()
            .setSourceLanguage(sourceLanguageCode)
            .setTargetLanguage(target.code)
            .build()
    val translator: Translator = Translation.getClient(options)

    try {
        val translated =
            withContext(Dispatchers.Default) {
                // With no conditions set, any missing source or target model is downloaded before
                // translation. The translation waits for this download to finish.
                translator.downloadModelIfNeeded(DownloadConditions.Builder().build()).awaitMlKit()
                translator.translate(originalText).awaitMlKit().trim()
            }

        // A blank result removes the placeholder so it does not stay on screen as if it were the
        // translation.
        if (translated.isBlank()) {
            translatedTexts.value = translatedTexts.value - message.id
            translatedLanguageNames.value = translatedLanguageNames.value - message.id
            snackbarHostState.showSnackbar(context.getString(R.string.msg_translate_failed))
        } else {
            translatedTexts.value = translatedTexts.value + (message.id to translated)
            translatedLanguageNames.value =
                translatedLanguageNames.value +
                    (message.id to context.getString(target.nameRes))
        }
    } catch (e: Exception) {
        // Every exception, including a failed model download or translation, removes the
        // placeholder and the language name.
        translatedTexts.value = translatedTexts.value - message.id
        translatedLanguageNames.value = translatedLanguageNames.value - message.id
        snackbarHostState.showSnackbar(context.getString(R.string.msg_translate_failed))
    } finally {
        // The translator is closed on the success, blank-result and failure paths alike.
        translator.close()
    }
}
