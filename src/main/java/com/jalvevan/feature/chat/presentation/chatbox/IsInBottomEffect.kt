/*
 * Streams the first visible index into IsInBottomCollector, which updates the view model's bottom
 * state; snapshotFlow emits only when the index changes.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

internal suspend fun IsInBottomEffect(
    listState: LazyListState,
    viewModel: ChatBoxViewModel
) {
    snapshotFlow { 
                listState.firstVisibleItemIndex
            }.collect(IsInBottomCollector(viewModel))
}
