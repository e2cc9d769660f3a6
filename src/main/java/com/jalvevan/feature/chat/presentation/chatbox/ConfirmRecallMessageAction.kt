/*
 * Confirms recalling one message. It reads the selection from the shared UI state, closes the
 * dialog, asks the view model to recall that message by id, and clears the selection. Unlike the
 * delete confirmation, it shows no toast.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

fun interface ConfirmRecallMessageAction {
    operator fun invoke()
}

internal class RealConfirmRecallMessageAction(
    private val viewModel: ChatBoxViewModel,
    private val uiState: State<ChatBoxUiState>,
    private val showRecallConfirmDialog: MutableState<Boolean>,
) : ConfirmRecallMessageAction {
    override fun invoke() {
        val state = uiState.value
        val msgToRecall = state.selectedMessage
        showRecallConfirmDialog.value = false

        // With a null selection it only logs an error, but the dialog still closes and the
        // selection is still cleared.
        if (msgToRecall != null) {
            viewModel.recallMessage(msgToRecall.id)
        } else {
            Log.e("JalveVan", "[撤回确认] selectedMessage 为空！")
        }
        viewModel.clearSelectedMessage()
    }
}
