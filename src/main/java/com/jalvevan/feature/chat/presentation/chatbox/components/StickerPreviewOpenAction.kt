/*
 * Opens a non-custom sticker preview with no row id, storing it in the shared preview state.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState

internal class StickerPreviewOpenAction(
    private val full: String?,
    private val thumb: String?,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) : () -> Unit {
    override fun invoke() {
        // Prefers the full image URL over the thumbnail; StickerGridCellContent creates this
        // action only when one of them is non-null.
        lastStickerPreview.value = StickerPreviewState(
            imageUrl = full ?: thumb!!,
            isCustom = false,
            customRowId = null,
        )
    }
}
