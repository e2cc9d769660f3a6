/*
 * Renders the new-friend entry row with the pending request count. Clicks go unchanged to the
 * supplied onNewFriendThrottled callback.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class NewFriendEntryItem(
    private val pendingCount: Int,
    private val onNewFriendThrottled: () -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        NewFriendEntry(pendingCount = pendingCount, onClick = onNewFriendThrottled)
    }
}
