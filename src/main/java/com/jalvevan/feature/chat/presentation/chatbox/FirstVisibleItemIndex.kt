package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState

/**
 * The index of the top-most visible row: in the chat box's reversed list, the visible items run
 * from the bottom row up, so it is the last one. Returns 0 when no item is laid out.
 */
internal fun FirstVisibleItemIndex(listState: LazyListState): Int =
    listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
