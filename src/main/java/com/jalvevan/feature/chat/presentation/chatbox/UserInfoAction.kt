/*
 * Opens user info for the other party of a message and reads the UI state when invoked. Messages
 * the user sent do nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

internal class UserInfoAction(
    private val message: Message,
    private val onNavigateToUserInfo: (Long) -> Unit,
    private val uiState: State<ChatBoxUiState>
) : () -> Unit {

    override fun invoke() {
        if (!message.selfSend) {
            // In a group the sender is shown. In a one-to-one chat the chat's target is shown, but
            // only if chat info is loaded.
            if (uiState.value.isGroup) {
                onNavigateToUserInfo(message.sendId)
            } else {
                uiState.value.chatInfo?.let {
                    onNavigateToUserInfo(it.targetId)
                }
            }
        }
    }
}
