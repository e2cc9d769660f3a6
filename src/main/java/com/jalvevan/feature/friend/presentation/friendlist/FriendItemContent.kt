/*
 * Renders one friend row in a lazy list. It looks up the friend by index and wraps the click in a
 * throttled RowClickAction, remembered with the friend id as its key. It then passes the first
 * display letter of showName to FriendListItem.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jalvevan.core.domain.model.Friend
import com.jalvevan.core.ui.util.rememberThrottledAction

private class FriendItemContent(
    private val items: List<Friend>,
    private val onFriendClick: (String) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val friend = items[index]
        val onClick = rememberThrottledAction(friend.id, action = RowClickAction(onFriendClick, friend))
        FriendListItem(
            friend = friend,
            displayLetter = getFirstLetterForDisplay(friend.showName),
            onClick = onClick,
        )
    }
}
