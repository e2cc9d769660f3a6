/*
 * This handles the top message's close action: owners and managers remove the top message through
 * the view model, and all other users only hide it.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

class HideOrRemoveTopMessageAction(
    private val viewModel: ChatBoxViewModel,
    private val uiState: State<ChatBoxUiState>
) : () -> Unit {
    override fun invoke() {
        if (uiState.value.isOwner || uiState.value.isManager) {
            viewModel.removeTopMessage()
        } else {
            viewModel.hideTopMessage()
        }
    }
}
