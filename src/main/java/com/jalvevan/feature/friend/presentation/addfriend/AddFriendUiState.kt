/*
 * Immutable state for the user search screen, replaced through copy by AddFriendViewModel on each
 * change.
 */
package com.jalvevan.feature.friend.presentation.addfriend

data class AddFriendUiState(
    val searchText: String = "",
    val users: List<SearchUserResult> = emptyList(),
    val isNoData: Boolean = false,
    val isLoading: Boolean = false,
    val hasSearched: Boolean = false,
    val waitingApproveIds: Set<Long> = emptySet()
)
