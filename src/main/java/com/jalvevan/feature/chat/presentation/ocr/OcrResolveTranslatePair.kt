/*
 * Returns resolveTranslateLanguagePair's result for the given text, adding nothing else.
 */
package com.jalvevan.feature.chat.presentation.ocr

private suspend fun ocrResolveTranslatePair(text: String) =
    resolveTranslateLanguagePair(text)
