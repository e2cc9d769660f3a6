/*
 * Loads a bitmap for OCR and scales it; null when none loads.
 */
package com.jalvevan.feature.chat.presentation.ocr

import android.content.Context

private suspend fun ocrLoadScaledBitmap(context: Context, imageSource: String) =
    loadBitmapForOcr(context, imageSource)?.let { it.scaleForOcr() }
