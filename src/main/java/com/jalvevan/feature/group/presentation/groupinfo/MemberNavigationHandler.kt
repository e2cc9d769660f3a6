package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.State

internal class MemberNavigationHandler(
    private val onNavigateToUserInfo: (Long) -> Unit,
    private val uiState: State<GroupInfoUiState>,
) : (Long) -> Unit {
    /**
     * Taps on disallowed profiles are ignored without feedback.
     */
    override fun invoke(userId: Long) {
        val uiState = uiState.value
        // Null when the id is not in the loaded member list, so only the other checks can allow
        // it.
        val target = uiState.members.find { it.userId == userId }
        // Plain members may only open their own profile or those of managers and the owner.
        val canOpen = userId == uiState.currentUserId
            || uiState.isOwner
            || uiState.isManager
            || target?.isManager == true
            || userId == uiState.group?.ownerId
        if (canOpen) {
            onNavigateToUserInfo(userId)
        }
    }
}
