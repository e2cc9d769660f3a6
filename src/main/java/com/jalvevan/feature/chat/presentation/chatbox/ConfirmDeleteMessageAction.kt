/*
 * Confirms deleting one message. It reads the selection from the shared UI state, closes the
 * dialog, deletes that message by id and shows a success toast, then clears the selection. The
 * selection must be set in the UI state before this runs.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

fun interface ConfirmDeleteMessageAction {
    operator fun invoke()
}

internal class RealConfirmDeleteMessageAction(
    private val viewModel: ChatBoxViewModel,
    private val context: Context,
    private val uiState: State<ChatBoxUiState>,
    private val showDeleteConfirmDialog: MutableState<Boolean>,
) : ConfirmDeleteMessageAction {
    override fun invoke() {
        val state = uiState.value
        val msgToDelete = state.selectedMessage
        // The dialog is closed before the null check, so it goes away even when nothing is
        // selected.
        showDeleteConfirmDialog.value = false

        if (msgToDelete != null) {
            viewModel.deleteMessage(msgToDelete.id)
            Toast.makeText(context, context.getString(R.string.msg_delete_success), Toast.LENGTH_SHORT).show()
        } else {
            Log.e("JalveVan", "[删除确认] selectedMessage 为空！")
        }
        // This runs on both branches, so a null selection still leaves the selection cleared.
        viewModel.clearSelectedMessage()
    }
}
