/*
 * Closes the recall confirmation dialog without recalling anything, then clears the view model's
 * selected message, the same steps as cancelling a single-message delete.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.MutableState

fun interface CancelRecallMessageAction {
    operator fun invoke()
}

internal class RealCancelRecallMessageAction(
    private val viewModel: ChatBoxViewModel,
    private val showRecallConfirmDialog: MutableState<Boolean>,
) : CancelRecallMessageAction {
    override fun invoke() {
        showRecallConfirmDialog.value = false
        viewModel.clearSelectedMessage()
    }
}
