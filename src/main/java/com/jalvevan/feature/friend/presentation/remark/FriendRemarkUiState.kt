package com.jalvevan.feature.friend.presentation.remark

/**
 * 好友备注页面 UI 状态
 */
data class FriendRemarkUiState(
    val nickName: String = "",
    val remarkNickName: String = "",
    val isLoading: Boolean = false,
    val message: String? = null,
    val success: Boolean = false,
)
