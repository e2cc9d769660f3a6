/*
 * Binds one friend request to a reject callback, giving the item a no-argument click handler.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import com.jalvevan.core.domain.model.FriendRequest

internal class RejectAction(
    private val onReject: (FriendRequest) -> Unit,
    private val request: FriendRequest
) : () -> Unit {
    override fun invoke() = onReject(request)
}
