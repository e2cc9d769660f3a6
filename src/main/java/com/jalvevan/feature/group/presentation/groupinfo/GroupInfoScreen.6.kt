package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSwitch
import com.jalvevan.core.ui.component.MemberGridCell
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

// Grid cell for a group member whose click is throttled per user id.
@Composable
private fun MemberGridCellThrottled(
    member: GroupMember,
    onMemberClick: (Long) -> Unit
) {
    // Keyed on userId, so the throttled action is tied to this member's id.
    val onClick = rememberThrottledAction(member.userId) {
        onMemberClick(member.userId)
    }
    MemberGridCell(
        member.headImage,
        member.showName,
        member.online,
        onClick
    )
}

/**
 * Do-not-disturb and pin-to-top switches on a white panel, split by a divider in the default
 * background colour.
 */
@Composable
private fun SettingsSwitchSection(
    isDnd: Boolean,
    isTop: Boolean,
    onDndChange: () -> Unit,
    onTopChange: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The switch's new value is discarded, so onDndChange must flip the state itself. The
        // switch only moves once the caller passes back a changed isDnd.
        SwitchItem(
            label = stringResource(R.string.msg_dnd),
            checked = isDnd,
            onCheckedChange = { onDndChange() }
        )
        HorizontalDivider(
            thickness = 1.dp,
            color = JalveVanColors.Background.default
        )
        // Same as above: onTopChange acts as a toggle and the switch follows isTop.
        SwitchItem(
            label = stringResource(R.string.chat_top),
            checked = isTop,
            onCheckedChange = { onTopChange() }
        )
    }
}

@Composable
private fun SwitchItem(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.sm
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
