/*
 * Holds the friend-application screen's state; every field defaults, so a bare constructor gives
 * an idle, empty state with no messages.
 */
package com.jalvevan.feature.friend.presentation.apply

data class FriendApplyUiState(
    val nickName: String = "",
    val headImage: String = "",
    val applyMessage: String = "",
    val isLoading: Boolean = false,
    val applySuccess: Boolean = false,
    val isDirectApproved: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null
)
