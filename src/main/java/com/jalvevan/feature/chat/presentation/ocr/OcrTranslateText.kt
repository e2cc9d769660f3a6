/*
 * Hands the text to runTranslate, as ocrTranslateSource does.
 */
package com.jalvevan.feature.chat.presentation.ocr

private suspend fun ocrTranslateText(text: String) = runTranslate(text)
