/*
 * Closes the custom sticker delete confirmation without deleting anything, hiding the dialog and
 * resetting the pending sticker id.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class CancelCustomStickerDeleteAction(
    private val showDeleteConfirm: MutableState<Boolean>,
    private val pendingDeleteStickerId: MutableLongState,
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirm.value = false
        // 0L is the same cleared value the confirm action writes.
        pendingDeleteStickerId.longValue = 0L
    }
}
