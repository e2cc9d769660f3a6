package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState

/**
 * Returns 0 when no item is laid out.
 */
internal fun FirstVisibleItemIndex(listState: LazyListState): Int =
    listState.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
