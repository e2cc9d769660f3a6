/*
 * Holds the member list screen state: callers set allMembers and searchText, and the visible list
 * is derived from them on each read.
 */
package com.jalvevan.feature.group.presentation.memberlist

import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.domain.model.GroupMember

data class GroupMemberListUiState(
    val group: Group? = null,
    val allMembers: List<GroupMember> = emptyList(),
    val searchText: String = "",
    val isLoading: Boolean = true,
    val isOwner: Boolean = false,
    val isManager: Boolean = false,
    val currentUserId: Long = 0,
    val error: String? = null
) {
    /**
     * A blank query such as "  " returns allMembers unchanged; otherwise this is a
     * case-insensitive substring match on getShowName, so "an" matches "Ann".
     */
    val filteredMembers: List<GroupMember>
        get() = if (searchText.isBlank()) allMembers
                else allMembers.filter { it.getShowName().contains(searchText, ignoreCase = true) }
}
