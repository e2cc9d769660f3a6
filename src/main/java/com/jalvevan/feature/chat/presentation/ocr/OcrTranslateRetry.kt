/*
 * Passes the source text to runTranslate and returns its result.
 */
package com.jalvevan.feature.chat.presentation.ocr

private suspend fun ocrTranslateRetry(src: String) = runTranslate(src)
