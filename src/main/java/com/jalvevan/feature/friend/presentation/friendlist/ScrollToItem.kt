/*
 * Suspending extension that scrolls to position with animation by calling animateScrollToItem.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.foundation.lazy.LazyListState

private suspend fun LazyListState.scrollToItem(position: Int) {
    animateScrollToItem(position)
}
