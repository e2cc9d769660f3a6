/*
 * A request callback that ignores its argument, for actions that do nothing.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import com.jalvevan.core.domain.model.FriendRequest

internal object NoOpRequestAction : (FriendRequest) -> Unit {
    override fun invoke(it: FriendRequest) = Unit
}
