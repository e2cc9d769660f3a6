/*
 * Dismisses the sticker preview by setting the shared preview state to null, which other sticker
 * actions also write.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState

internal class ClearStickerPreviewAction(
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) : () -> Unit {
    override fun invoke() {
        lastStickerPreview.value = null
    }
}
