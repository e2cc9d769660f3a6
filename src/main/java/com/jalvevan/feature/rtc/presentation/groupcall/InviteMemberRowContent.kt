/*
 * Emits one 40dp avatar for each member whose id is in selectedIds. The order follows allMembers,
 * not the order in which members were picked. Selected ids with no entry in allMembers produce no
 * avatar.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.component.Avatar

// 已选成员横排：LazyRow 显示已选头像
internal class InviteMemberRowContent(
    private val allMembers: List<InviteMemberItem>,
    private val selectedIds: MutableState<Set<Long>>,
) : (LazyListScope) -> Unit {
    override fun invoke(value: LazyListScope) {
        val selectedMembers = allMembers.filter { it.userId in inviteSelectedIds(selectedIds) }
        value.items(selectedMembers) { member ->
            Avatar(
                url = member.headImage.ifEmpty { null },
                name = member.showNickName,
                size = 40.dp,
            )
        }
    }
}
