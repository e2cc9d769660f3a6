/*
 * Starts a custom sticker delete from its preview by recording the preview's custom row id as
 * pending, showing the confirmation dialog and closing the preview.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class StickerDeleteRequestAction(
    private val preview: StickerPreviewState,
    private val pendingDeleteStickerId: MutableLongState,
    private val showDeleteConfirm: MutableState<Boolean>,
    private val lastStickerPreview: MutableState<StickerPreviewState?>,
) : () -> Unit {
    override fun invoke() {
        // Does nothing when the preview has no custom row id, as with previews from
        // StickerPreviewOpenAction, which sets it to null.
        preview.customRowId?.let { rowId ->
            pendingDeleteStickerId.longValue = rowId
            showDeleteConfirm.value = true
            lastStickerPreview.value = null
        }
    }
}
