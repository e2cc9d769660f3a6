package com.jalvevan.feature.chat.presentation.chatbox

import kotlinx.coroutines.flow.FlowCollector

internal fun IsInBottomCollector(
    viewModel: ChatBoxViewModel
): FlowCollector<Int> = FlowCollector {
    // Index 0 or 1 counts as being at the bottom.
    viewModel.updateIsInBottom(it <= 1)
}
