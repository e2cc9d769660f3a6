/*
 * Decides what the toolbar's leading button does: it leaves multi-select mode when that mode is
 * on, otherwise it navigates back. The state is read on each click, not when the object is built.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/** Click action of the chat box toolbar's back / close button. */
internal class ChatBoxBackAction(
    private val viewModel: ChatBoxViewModel,
    private val onNavigateBack: () -> Unit,
    private val uiState: State<ChatBoxUiState>,
) : () -> Unit {
    override operator fun invoke() {
        if (uiState.value.isMultiSelectMode) {
            viewModel.exitMultiSelectMode()
        } else {
            onNavigateBack()
        }
    }
}
