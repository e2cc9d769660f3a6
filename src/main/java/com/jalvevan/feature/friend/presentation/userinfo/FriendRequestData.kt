/*
 * Holds a friend request's id, sender id, message and integer status.
 */
package com.jalvevan.feature.friend.presentation.userinfo

data class FriendRequestData(
    val id: Long,
    val senderId: Long,
    val message: String,
    val status: Int
)
