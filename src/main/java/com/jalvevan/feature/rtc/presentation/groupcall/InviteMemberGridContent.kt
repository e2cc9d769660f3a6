/*
 * Fills a lazy grid with the invite candidates whose showNickName contains the current search
 * text, or with one centred message when none match. Each candidate row shows avatar, name and a
 * checkbox, and tapping a row toggles that member's id in the shared selectedIds state, which
 * InviteMemberRowContent also reads. Members already in the call show as checked, grey and not
 * clickable. All filtering runs inside invoke, reading the states at the moment the grid content
 * is built.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.component.Avatar

internal class InviteMemberGridContent(
    private val allMembers: List<InviteMemberItem>,
    private val searchText: MutableState<String>,
    private val currentMemberIds: Set<Long>,
    private val selectedIds: MutableState<Set<Long>>,
    private val maxMembers: Int,
) : (LazyGridScope) -> Unit {
    override fun invoke(value: LazyGridScope) {
        // An empty search text keeps every member; otherwise the match is a case-insensitive
        // substring test, so "an" matches a nickname "Dan".
        val filteredMembers = allMembers.filter { member ->
            if (inviteSearchText(searchText).isEmpty()) true
            else member.showNickName.contains(inviteSearchText(searchText), ignoreCase = true)
        }

        // One full-width item stands in for the list, and its message depends on whether search
        // text is entered, so a failed search is told apart from having nobody to invite.
        if (filteredMembers.isEmpty()) {
            value.item {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (inviteSearchText(searchText).isNotEmpty()) "未找到匹配的成员" else "暂无可邀请的成员",
                        modifier = Modifier.padding(16.dp),
                        color = Color.Gray,
                        fontSize = 14.sp,
                    )
                }
            }
            return
        }

        // 可选成员列表
        value.items(filteredMembers) { member ->
            val isInCall = member.userId in currentMemberIds
            // In-call members only look selected; their ids are never added to selectedIds here.
            val isSelected = member.userId in inviteSelectedIds(selectedIds) || isInCall
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = !isInCall) {
                        if (!isInCall) {
                            // A selected member is removed; an unselected one is added only while
                            // selected plus in-call counts stay below maxMembers. With maxMembers
                            // 9 and 3 in the call, a fifth pick gives 5 + 3 = 8 < 9 and adds, but
                            // once 6 are selected, 6 + 3 = 9 is not below 9, so the same set is
                            // written back and the tap changes nothing.
                            val newSet = if (member.userId in inviteSelectedIds(selectedIds)) {
                                inviteSelectedIds(selectedIds).minus(member.userId)
                            } else if (inviteSelectedIds(selectedIds).size + currentMemberIds.size < maxMembers) {
                                inviteSelectedIds(selectedIds) + member.userId
                            } else {
                                inviteSelectedIds(selectedIds)
                            }
                            // minus and plus build new sets, so the current set is never mutated
                            // in place.
                            setInviteSelectedIds(selectedIds, newSet)
                        }
                    }
                    .padding(horizontal = 8.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // 用户头像（带在线指示）
                Avatar(
                    url = member.headImage.ifEmpty { null },
                    name = member.showNickName,
                    size = 50.dp,
                    showOnline = true,
                    online = member.online,
                )

                // 用户姓名
                Text(
                    text = member.showNickName,
                    modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                    color = if (isInCall) Color.Gray else Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                // 选择框
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = null, // 由外部 clickable 控制
                    enabled = !isInCall,
                    colors = CheckboxDefaults.colors(
                        checkedColor = Color(0xFF0283EF),
                        disabledCheckedColor = Color.Gray,
                    ),
                )
            }
        }
    }
}
