/*
 * Gives the list's scroll position as a pair: the first visible item index and its scroll offset
 * in pixels.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.foundation.lazy.LazyListState

private class ScrollPositionProvider(
    private val listState: androidx.compose.foundation.lazy.LazyListState
) : () -> Pair<Int, Int> {
    override fun invoke(): Pair<Int, Int> =
        listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset
}
