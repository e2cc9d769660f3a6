/*
 * Immutable snapshot of the invite screen: friend checklist, search text, loading and inviting
 * flags, and pending messages.
 */
package com.jalvevan.feature.group.presentation.invite

data class GroupInviteUiState(
    val friendItems: List<FriendItem> = emptyList(),
    val searchText: String = "",
    val isLoading: Boolean = true,
    val isInviting: Boolean = false,
    val error: String? = null,
    val errorResId: Int? = null,
    val successMessage: String? = null
)
