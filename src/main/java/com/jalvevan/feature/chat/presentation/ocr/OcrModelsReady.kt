/*
 * Delegates to areTranslateModelsOnDevice with the source and target languages.
 */
package com.jalvevan.feature.chat.presentation.ocr

private suspend fun ocrModelsReady(srcLang: String, tgtLang: String) =
    areTranslateModelsOnDevice(srcLang, tgtLang)
