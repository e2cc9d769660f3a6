/*
 * Click callback bound to one friend that passes the friend's id, as a string, to onFriendClick.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import com.jalvevan.core.domain.model.Friend

internal class RowClickAction(
    private val onFriendClick: (String) -> Unit,
    private val friend: Friend,
) : () -> Unit {
    override fun invoke() {
        onFriendClick.invoke(friend.id.toString())
    }
}
