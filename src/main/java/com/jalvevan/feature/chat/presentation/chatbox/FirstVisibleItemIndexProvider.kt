/*
 * Wraps the list state's first visible index in a lambda that reads it fresh on each call.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.lazy.LazyListState

private fun FirstVisibleItemIndexProvider(listState: LazyListState): () -> Int =
    { listState.firstVisibleItemIndex }
