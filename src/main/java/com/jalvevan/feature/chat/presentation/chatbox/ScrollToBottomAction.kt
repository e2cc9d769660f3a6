/*
 * Handles a scroll-to-bottom tap: it tells the view model first, then launches an animated scroll
 * to item 0 in the given scope, so invoke returns before the scroll ends.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToBottomAction(
    private val viewModel: ChatBoxViewModel,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        viewModel.onClickToBottom()
        coroutineScope.launch {
            listState.animateScrollToItem(0)
        }
    }
}
