/*
 * Closes the single-message delete confirmation dialog without deleting anything, then clears the
 * view model's selected message so no later action picks it up.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.MutableState

fun interface CancelDeleteMessageAction {
    operator fun invoke()
}

internal class RealCancelDeleteMessageAction(
    private val viewModel: ChatBoxViewModel,
    private val showDeleteConfirmDialog: MutableState<Boolean>,
) : CancelDeleteMessageAction {
    override fun invoke() {
        showDeleteConfirmDialog.value = false
        viewModel.clearSelectedMessage()
    }
}
