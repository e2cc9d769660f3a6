/*
 * Holds one user found by a friend search; the friendship flag, phone and email default when not
 * given.
 */
package com.jalvevan.feature.friend.presentation.addfriend

data class SearchUserResult(
    val id: Long,
    val userName: String,
    val nickName: String,
    val headImage: String,
    val isFriend: Boolean = false,
    val phone: String? = null,
    val email: String? = null
)
