/*
 * Holds the immutable screen state for received and sent friend requests. Loading starts true, so
 * a fresh state shows loading until data arrives.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import com.jalvevan.core.domain.model.FriendRequest

data class FriendRequestUiState(
    val receivedRequests: List<FriendRequest> = emptyList(),
    val sentRequests: List<FriendRequest> = emptyList(),
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val processingRequestIds: Set<Long> = emptySet(), // 正在处理中的请求 ID
    val error: String? = null
)
