/*
 * Binds one friend request to a recall callback, giving the item a no-argument click handler.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import com.jalvevan.core.domain.model.FriendRequest

internal class RecallAction(
    private val onRecall: (FriendRequest) -> Unit,
    private val request: FriendRequest
) : () -> Unit {
    override fun invoke() = onRecall(request)
}
