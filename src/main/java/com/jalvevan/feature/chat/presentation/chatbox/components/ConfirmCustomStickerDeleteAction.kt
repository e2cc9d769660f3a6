/*
 * Carries out a confirmed custom sticker delete by passing the pending id to the delete callback,
 * then closing the dialog, resetting the pending id and clearing any preview.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class ConfirmCustomStickerDeleteAction(
    private val onCustomStickerDelete: (Long) -> Unit,
    private val pendingDeleteStickerId: MutableLongState,
    private val showDeleteConfirm: MutableState<Boolean>,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) : () -> Unit {
    override fun invoke() {
        // Runs before the reset below, so the callback gets the id set by
        // StickerDeleteRequestAction rather than 0L.
        onCustomStickerDelete(pendingDeleteStickerId.longValue)
        showDeleteConfirm.value = false
        pendingDeleteStickerId.longValue = 0L
        lastStickerPreview.value = null
    }
}
