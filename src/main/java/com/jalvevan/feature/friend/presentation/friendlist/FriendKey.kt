/*
 * Gives each friend a lazy-list key built from its id, so id 42 becomes "friend_42".
 */
package com.jalvevan.feature.friend.presentation.friendlist

import com.jalvevan.core.domain.model.Friend

private object FriendKey : (Friend) -> Any {
    override fun invoke(friend: Friend): Any = "friend_${friend.id}"
}
