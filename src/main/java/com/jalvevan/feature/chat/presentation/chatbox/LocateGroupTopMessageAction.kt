/*
 * This asks the view model to locate the current group top message. When the state holds none,
 * nothing happens.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

class LocateGroupTopMessageAction(
    private val uiState: State<ChatBoxUiState>,
    private val viewModel: ChatBoxViewModel
) : () -> Unit {
    override fun invoke() {
        uiState.value.groupTopMessage?.let { viewModel.locateMessage(it) }
    }
}
