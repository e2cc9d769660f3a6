/*
 * Passes a custom sticker's row id from its preview to the callback and closes the preview; a
 * preview without a custom row id is ignored.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState

internal class StickerTopAction(
    private val preview: StickerPreviewState,
    private val onCustomStickerTop: (Long) -> Unit,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) : () -> Unit {
    override fun invoke() {
        preview.customRowId?.let { rowId ->
            onCustomStickerTop(rowId)
            lastStickerPreview.value = null
        }
    }
}
