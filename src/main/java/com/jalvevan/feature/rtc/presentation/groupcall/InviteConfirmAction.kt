/*
 * Confirm handler for the invite list. It turns the selected ids into GroupCallUserInfo records,
 * skipping anyone already in currentMemberIds, and passes them to onInvite.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.runtime.MutableState
import com.jalvevan.feature.rtc.data.SignalingManager

internal class InviteConfirmAction(
    private val allMembers: List<InviteMemberItem>,
    private val onInvite: (List<SignalingManager.GroupCallUserInfo>) -> Unit,
    private val currentMemberIds: Set<Long>,
    private val selectedIds: MutableState<Set<Long>>
) : () -> Unit {
    override fun invoke() {
        val members = allMembers
        val currentIds = currentMemberIds
        val selected = selectedIds
        // For example, selected {1,2,3} with current {2} and members with ids 1, 2 and 4 leaves
        // only user 1: id 3 has no member entry and 2 is already present.
        val selectedUsers = members.filter { it.userId in selected.value && it.userId !in currentIds }
        val users = selectedUsers.map { user ->
            SignalingManager.GroupCallUserInfo(
                user.userId,
                user.showNickName,
                user.headImage,
                false,
                true,
                false
            )
        }
        // When nothing qualifies, onInvite is not called, and the selection is left unchanged in
        // either case.
        if (users.isNotEmpty()) {
            onInvite(users)
        }
    }
}
