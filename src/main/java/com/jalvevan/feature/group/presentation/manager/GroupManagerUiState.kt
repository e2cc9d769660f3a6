package com.jalvevan.feature.group.presentation.manager

import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.domain.model.GroupMember

/**
 * isLoading starts true, so the first render shows loading before any group data arrives.
 */
data class GroupManagerUiState(
    val group: Group? = null,
    /** All group members. */
    val allMembers: List<com.jalvevan.core.domain.model.GroupMember> = listOf(),
    /** Owner member object. */
    val ownerMember: com.jalvevan.core.domain.model.GroupMember? = null,
    /** Current managers. */
    val managerMembers: List<com.jalvevan.core.domain.model.GroupMember> = listOf(),
    val isLoading: Boolean = true,
    val isProcessing: Boolean = false,
    val showRemoveDialog: Boolean = false,
    val pendingRemoveMember: com.jalvevan.core.domain.model.GroupMember? = null,
    val error: String? = null,
    val successMessage: String? = null
) {
    /** All members selectable as managers (everyone except owner and current managers). */
    val selectableMembers get() = allMembers.filter {
        // Manager status comes from each member's isManager flag, not managerMembers. While group
        // is null, the owner is not filtered out.
        it.userId != group?.ownerId && !it.isManager
    }
}
