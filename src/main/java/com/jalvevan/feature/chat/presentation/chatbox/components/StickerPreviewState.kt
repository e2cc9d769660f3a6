package com.jalvevan.feature.chat.presentation.chatbox.components

/**
 * 选中贴纸的预览状态
 */
internal data class StickerPreviewState(
    val imageUrl: String?,
    val isCustom: Boolean,
    val customRowId: Long?
)
