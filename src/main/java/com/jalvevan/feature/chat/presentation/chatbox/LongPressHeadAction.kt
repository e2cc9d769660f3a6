/*
 * Turns a long press on a message's head into a no-argument callback that reads the UI state only
 * when it is invoked.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

internal class LongPressHeadAction(
    private val message: Message,
    private val viewModel: ChatBoxViewModel,
    private val uiState: State<ChatBoxUiState>
) : () -> Unit {

    override fun invoke() {
        // Acts in group chats only, and never for the current user's own messages.
        if (uiState.value.isGroup && message.sendId != uiState.value.currentUserId) {
            viewModel.onLongPressHead(message)
        }
    }
}
