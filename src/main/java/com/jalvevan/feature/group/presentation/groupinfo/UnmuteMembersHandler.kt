/*
 * Follows the same path as the mute handler but with false: the ids go to setMemberMute along with
 * a new CloseUnmuteSelectorAfterUnmute that shares the showUnmuteMemberSelector state.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class UnmuteMembersHandler(
    private val viewModel: GroupInfoViewModel,
    private val showUnmuteMemberSelector: MutableState<Boolean>,
) : (List<Long>) -> Unit {
    override fun invoke(ids: List<Long>) {
        viewModel.setMemberMute(ids, false, CloseUnmuteSelectorAfterUnmute(showUnmuteMemberSelector))
    }
}
