/*
 * Uses the request id as the item key, so keys stay unique only while ids do.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import com.jalvevan.core.domain.model.FriendRequest

internal object RequestIdKey : (FriendRequest) -> Any {
    override fun invoke(it: FriendRequest): Any = it.id
}
