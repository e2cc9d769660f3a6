/*
 * Binds one friend request to an accept callback, giving the item a no-argument click handler.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import com.jalvevan.core.domain.model.FriendRequest

internal class AcceptAction(
    private val onAccept: (FriendRequest) -> Unit,
    private val request: FriendRequest
) : () -> Unit {
    override fun invoke() = onAccept(request)
}
