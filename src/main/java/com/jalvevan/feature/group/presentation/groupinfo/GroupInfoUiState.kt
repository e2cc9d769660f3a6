/*
 * Immutable snapshot of the group-info screen, whose derived flags combine the user's role with
 * group settings.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.domain.model.GroupMember

data class GroupInfoUiState(
    val group: Group? = null,
    val members: List<GroupMember> = emptyList(),
    val isLoading: Boolean = true,
    val isOwner: Boolean = false,
    val isManager: Boolean = false,
    val currentUserId: Long = 0L,
    val pinnedLinkTitle: String? = null,
    val pinnedLinkUrl: String? = null,
    val isUpdatingAllMuted: Boolean = false,
    val errorMessage: String? = null,
) {
    /**
     * Owners and managers may always invite; others only when the group allows it, and a null
     * group means false.
     */
    val isAllowInvite: Boolean get() = isOwner || isManager || group?.isAllowInvite == true
    val isAllowShareCard: Boolean get() = isOwner || isManager || group?.isAllowShareCard == true
    /**
     * A null group counts as not quit.
     */
    val isQuit: Boolean get() = group?.quit == true
}
