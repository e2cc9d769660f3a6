/*
 * Translates text on the IO dispatcher and writes the result, a ready flag and any error key into
 * Compose state.
 */
package com.jalvevan.feature.chat.presentation.ocr

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ocrTranslateAndReport(
  src: String,
  translated: MutableState<String?>,
  translateModelsReady: MutableState<Boolean>,
  errorKey: MutableState<String>,
  downloadingTranslateModels: MutableState<Boolean>,
) {
  try {
    val result = withContext(Dispatchers.IO) { ocrTranslateSource(src) }
    translated.value = result
    // Set even for a null result, but skipped on exception.
    translateModelsReady.value = true
    if (result == null) {
      errorKey.value = "image_ocr_translate_failed"
    }
  } catch (e: Exception) {
    logOcrWarn("download_models_translate_failed", e)
    errorKey.value = "image_ocr_translate_failed"
  } finally {
    // Runs on every path, success or exception.
    downloadingTranslateModels.value = false
  }
}
