/*
 * Passes the source to runTranslate; ocrTranslateAndReport calls it on IO.
 */
package com.jalvevan.feature.chat.presentation.ocr

internal suspend fun ocrTranslateSource(src: String) = runTranslate(src)
