package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

// ==================== 成员区 ====================

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun GroupMembersSection(
    members: List<GroupMember>,
    isAllowInvite: Boolean,
    isOwner: Boolean,
    isManager: Boolean,
    isQuit: Boolean,
    onMemberClick: (GroupMember) -> Unit,
    onInviteClick: () -> Unit,
    onRemoveClick: () -> Unit,
    onMuteClick: () -> Unit,
    onUnmuteClick: () -> Unit,
    onViewAllClick: () -> Unit,
) {
    // 可见区域最多显示 15 个槽位（含操作按钮），至少 0
    val maxSlots = 15
    // 管理员/群主操作按钮：仅在非退群且为群主或管理员时显示
    val authorityButtons = if (!isQuit && (isOwner || isManager)) 3 else 0 // 删除、禁言、取消禁言
    // 邀请按钮：仅在非退群且允许邀请时显示
    val inviteButton = if (!isQuit && isAllowInvite) 1 else 0

    // Up to four action buttons can share the 15 slots. For example, an owner in a group that
    // allows invites gets 3 + 1 = 4 buttons, leaving 11 member cells.
    val actionButtons = authorityButtons + inviteButton
    // The floor of 0 keeps take() from getting a negative count, which it rejects with an
    // exception.
    val memberSlots = (maxSlots - actionButtons).coerceAtLeast(0)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FlowRow(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        ) {
            // These conditions must match the ones used for inviteButton and authorityButtons
            // above. If they differ, the member count no longer fits the slots that are actually
            // drawn.
            if (!isQuit && isAllowInvite) {
                ActionItem(JalveVanIcons.Navigation.add, stringResource(R.string.invite), onInviteClick)
            }
            // Remove, mute and unmute come as a group of three, matching authorityButtons. Buttons
            // always come before the member cells.
            if (!isQuit && (isOwner || isManager)) {
                ActionItem(JalveVanIcons.User.remove, stringResource(R.string.remove), onRemoveClick)
                ActionItem(JalveVanIcons.Chat.mute, stringResource(R.string.mute), onMuteClick)
                ActionItem(JalveVanIcons.Chat.unmute, stringResource(R.string.unmute), onUnmuteClick)
            }
            // When the list has fewer members than memberSlots, every member is shown. An empty
            // list leaves only the action buttons. key(userId) keeps each cell's composition tied
            // to its user when the list reorders.
            members.take(memberSlots).forEach { member ->
                key(member.userId) {
                    MemberGridCellThrottled(member, onMemberClick)
                }
            }
        }
        // The count is the full members.size, not the number of cells shown above.
        TextButton(onClick = onViewAllClick, modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(R.string.view_all_members, members.size),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
            )
            Icon(
                JalveVanIcons.Navigation.chevronRight,
                null,
                modifier = Modifier.size(16.dp),
                tint = JalveVanColors.Text.secondary
            )
        }
    }
}

// ==================== 信息项 ====================

@Composable
private fun InfoItem(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = JalveVanDimens.Spacing.md, horizontal = JalveVanDimens.Spacing.md),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )
        // Only the value is limited to one line with an ellipsis, so a long value does not wrap
        // the row. The label has no such limit.
        Text(
            text = value,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.sm,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// ==================== 底部按钮 ====================

@Composable
private fun BottomButtons(
    groupType: GroupType,
    onAddToContacts: () -> Unit,
    onSetAsContact: () -> Unit,
    onRemoveContact: () -> Unit,
    onClearHistory: () -> Unit,
    onReportClick: () -> Unit,

    ) {

    Column(modifier = Modifier.fillMaxWidth()) {
        // FRIEND shows add-to-contacts and set-as-contact. CONTACT shows only remove-contact. Any
        // other type adds no extra buttons. Clear-history and report are always shown below.
        when (groupType) {
            GroupType.FRIEND -> {
                ButtonView(
                    icon = JalveVanIcons.User.addFriend,
                    text = stringResource(R.string.add_to_contacts),
                    onClick = onAddToContacts,
                    backgroundColor = JalveVanColors.Primary,
                    textColor = Color.White
                )
                ButtonView(
                    icon = JalveVanIcons.User.contact,
                    text = stringResource(R.string.set_as_contact),
                    onClick = onSetAsContact,
                    backgroundColor = JalveVanColors.Primary,
                    textColor = Color.White
                )
            }

            GroupType.CONTACT -> {
                ButtonView(
                    icon = JalveVanIcons.User.deleteFriend,
                    text = stringResource(R.string.remove_contact),
                    onClick = onRemoveContact,
                    backgroundColor = JalveVanColors.Primary,
                    textColor = Color.White
                )
            }

            else -> {

            }
        }

        ButtonView(
            icon = JalveVanIcons.Chat.clear,
            text = stringResource(R.string.clear_chat_history),
            onClick = onClearHistory,
            backgroundColor = JalveVanColors.Primary,
            textColor = Color.White
        )

        ButtonView(
            icon = JalveVanIcons.Action.report,
            text = stringResource(R.string.report),
            onClick = onReportClick,
            backgroundColor = JalveVanColors.Primary,
            textColor = Color.White
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ActionItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    // The Surface overload with onClick handles the click and keeps the ripple inside the circle
    // shape. The height is fixed at 32dp so every chip lines up in the FlowRow.
    Surface(
        modifier = Modifier.height(32.dp),
        shape = CircleShape,
        color = JalveVanColors.Background.gray100,
        onClick = onClick
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Icon(
                icon,
                null,
                modifier = Modifier.size(11.dp),
                tint = JalveVanColors.Text.primary
            )
            Text(
                text,
                fontSize = JalveVanDimens.TextSize.xs,
                color = JalveVanColors.Text.primary
            )
        }
    }
}

// ==================== 通用卡片 ====================

@Composable
private fun MemberGridCellThrottled(
    member: GroupMember,
    onMemberClick: (GroupMember) -> Unit,
) {
    // The fixed 60dp width keeps cells evenly sized as the FlowRow wraps. clickable comes before
    // padding, so the padding is part of the touch area. The avatar falls back to the app icon
    // while loading and when the request fails.
    Column(
        modifier = Modifier
            .width(60.dp)
            .clickable { onMemberClick(member) }
            .padding(vertical = JalveVanDimens.Spacing.sm, horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 头像
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(member.avatarUrl)
                .crossfade(true)
                .build(),
            contentDescription = member.nickname,
            modifier = Modifier
                .size(48.dp)
                .background(JalveVanColors.Background.gray, CircleShape)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
            error = painterResource(id = JalveVanIcons.Logo.appIcon),
            placeholder = painterResource(id = JalveVanIcons.Logo.appIcon)
        )

        // The name's lineHeight of 21sp is larger than its xs font, so this 2dp gap adds to the
        // space the line height already leaves.
        Spacer(modifier = Modifier.height(2.dp))

        // 名称
        Text(
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.xs,
            text = member.nickname,
            maxLines = 1,
            textDecoration = TextDecoration.None,
            overflow = TextOverflow.Ellipsis,
            letterSpacing = 0.sp,
            lineHeight = 21.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal
        )
    }
}
