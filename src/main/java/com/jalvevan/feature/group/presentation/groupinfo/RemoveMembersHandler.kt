/*
 * Passes the selected ids to removeMembers, along with a new CloseRemoveSelectorAfterRemove that
 * shares this handler's showRemoveMemberSelector state.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class RemoveMembersHandler(
    private val viewModel: GroupInfoViewModel,
    private val showRemoveMemberSelector: MutableState<Boolean>,
) : (List<Long>) -> Unit {
    override fun invoke(ids: List<Long>) {
        viewModel.removeMembers(ids, CloseRemoveSelectorAfterRemove(showRemoveMemberSelector))
    }
}
