/*
 * Confirms deleting several messages. It closes the dialog, asks the view model to delete whatever
 * messages it has selected, and shows a success toast. The toast follows the call directly,
 * because deleteSelectedMessages returns nothing that could be checked here.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.jalvevan.core.ui.R

fun interface ConfirmDeleteSelectedMessagesAction {
    operator fun invoke()
}

internal class RealConfirmDeleteSelectedMessagesAction(
    private val viewModel: ChatBoxViewModel,
    private val context: Context,
    private val showMultiDeleteConfirmDialog: MutableState<Boolean>,
) : ConfirmDeleteSelectedMessagesAction {
    override fun invoke() {
        showMultiDeleteConfirmDialog.value = false
        viewModel.deleteSelectedMessages()
        Toast.makeText(context, context.getString(R.string.msg_delete_success), Toast.LENGTH_SHORT).show()
    }
}
