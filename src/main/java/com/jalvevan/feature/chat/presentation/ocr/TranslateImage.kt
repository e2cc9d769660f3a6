package com.jalvevan.feature.chat.presentation.ocr

/**
 * Translates the text recognized in an image with the on-device translator; null when the
 * translation failed.
 */
internal suspend fun translateImage(recognized: String): String? = runTranslate(recognized)
