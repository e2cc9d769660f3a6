/*
 * Handles a tap on one letter index entry by scrolling the list to that letter's position.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 点击字母索引时，滚动到该字母对应的第一个列表项。
 */
private class LetterScrollAction(
    private val letterIndexMap: Map<String, Int>,
    private val letter: String,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        val targetIndex = letterIndexMap[letter]
        // A letter missing from the map does nothing.
        if (targetIndex != null) {
            // The animated scroll suspends, so it runs in a coroutine launched on the supplied
            // scope.
            coroutineScope.launch { listState.animateScrollToItem(targetIndex) }
        }
    }
}
