/*
 * Feeds the top-most visible row index into ScrollToTopCollector on each layout change.
 * showMessagesSize is captured once per call, so a new size needs this effect to be restarted.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

internal suspend fun ScrollToTopEffect(
    listState: LazyListState,
    showMessagesSize: Int,
    viewModel: ChatBoxViewModel,
    uiState: State<ChatBoxUiState>
) {
    snapshotFlow { FirstVisibleItemIndex(listState) }
            .collect(ScrollToTopCollector(showMessagesSize, viewModel, uiState))
}
