/*
 * Passes the bitmap straight to runTextRecognition and returns its result.
 */
package com.jalvevan.feature.chat.presentation.ocr

import android.graphics.Bitmap

private suspend fun ocrRecognizeText(bitmap: Bitmap) = runTextRecognition(bitmap)
