package com.jalvevan.feature.friend.presentation.friendlist

import com.jalvevan.core.domain.model.Friend

/**
 * 好友列表 UI 状态
 */
data class FriendListUiState(
    val friends: List<Friend> = emptyList(),
    val pendingRequestCount: Int = 0,
    val searchKeyword: String = "",
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null
) {
    /** 是否有好友 */
    val hasFriends: Boolean
        get() = friends.isNotEmpty()
}
