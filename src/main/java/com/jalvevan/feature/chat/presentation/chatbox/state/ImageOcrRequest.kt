package com.jalvevan.feature.chat.presentation.chatbox.state

/**
 * 图片 OCR 请求：图片来源，以及识别后是否自动翻译
 */
data class ImageOcrRequest(
    val imageSource: String,
    val autoTranslate: Boolean,
)
