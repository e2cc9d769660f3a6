/*
 * Collects top-row indexes and calls onScrollToTop when the list nears the last shown row while
 * more messages lie beyond displayLimit.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.State

import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

import kotlinx.coroutines.flow.FlowCollector

internal fun ScrollToTopCollector(
    showMessagesSize: Int,
    viewModel: ChatBoxViewModel,
    uiState: State<ChatBoxUiState>
): FlowCollector<Int> = FlowCollector {
    val hasMoreMessages = uiState.value.displayLimit < uiState.value.messages.size
    // With 20 shown rows, indexes 17 and up trigger the call, while lists of five or fewer rows
    // never do.
    if (it >= showMessagesSize - 3 && hasMoreMessages && !uiState.value.lockScrollEvent && showMessagesSize > 5) {
        viewModel.onScrollToTop()
    }
}
