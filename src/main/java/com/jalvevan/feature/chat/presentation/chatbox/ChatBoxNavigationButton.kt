/*
 * Wraps the icon from ChatBoxCloseIcon in a clickable IconButton whose click runs
 * ChatBoxBackAction, with both driven by the same uiState.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/** Renders the leading navigation or multi-select exit control. */
internal class ChatBoxNavigationButton(
    private val viewModel: ChatBoxViewModel,
    private val onNavigateBack: () -> Unit,
    private val uiState: State<ChatBoxUiState>,
) {
    @Composable
    operator fun invoke() {
        // A new action is built on each recomposition; it keeps no state of its own, so every
        // instance behaves the same.
        val back = ChatBoxBackAction(viewModel, onNavigateBack, uiState)
        IconButton(onClick = { back() }) {
            ChatBoxCloseIcon(uiState)()
        }
    }
}
