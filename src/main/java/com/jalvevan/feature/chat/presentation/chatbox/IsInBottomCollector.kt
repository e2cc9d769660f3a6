package com.jalvevan.feature.chat.presentation.chatbox

import kotlinx.coroutines.flow.FlowCollector

internal fun IsInBottomCollector(
    viewModel: ChatBoxViewModel
): FlowCollector<Int> = FlowCollector {
    // Index 0 or 1 counts as being at the bottom. Reaching it by scrolling clears the new-message count.
    if (it <= 1 && viewModel.uiState.value.newMessageSize > 0) viewModel.onScrollToBottom()
    viewModel.updateIsInBottom(it <= 1)
}
