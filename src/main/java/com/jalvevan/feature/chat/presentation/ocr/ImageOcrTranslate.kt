/*
 * Runs translateImage on the IO dispatcher and stores its result, which may be null. A null result
 * or any exception sets the translate-failed error key, and the finally block clears the loading
 * flag on every path.
 */
package com.jalvevan.feature.chat.presentation.ocr

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 翻译识别出的文本，结束后清除加载状态。 */
internal suspend fun translateOcrText(
    src: String,
    translated: MutableState<String?>,
    errorKey: MutableState<String?>,
    loadingTr: MutableState<Boolean>
) {
    try {
        val out = withContext(Dispatchers.IO) { translateImage(src) }
        translated.value = out
        if (out == null) errorKey.value = "image_ocr_translate_failed"
    } catch (e: Exception) {
        logOcrWarn("translate_click_failed", e)
        errorKey.value = "image_ocr_translate_failed"
    } finally {
        loadingTr.value = false
    }
}
