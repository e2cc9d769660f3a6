/*
 * Passes the selected member ids to setMemberMute with true, along with a new
 * CloseMuteSelectorAfterMute bound to this handler's showMuteMemberSelector state.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class MuteMembersHandler(
    private val viewModel: GroupInfoViewModel,
    private val showMuteMemberSelector: MutableState<Boolean>,
) : (List<Long>) -> Unit {
    override fun invoke(ids: List<Long>) {
        viewModel.setMemberMute(ids, true, CloseMuteSelectorAfterMute(showMuteMemberSelector))
    }
}
