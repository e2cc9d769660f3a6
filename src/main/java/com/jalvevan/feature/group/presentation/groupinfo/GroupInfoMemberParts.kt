/*
 * Helpers for the group info member rows. Extension properties turn a GroupMember into the name,
 * avatar URL and role that a row shows. InitialAvatar draws a letter circle for members without an
 * image. ButtonView draws the full-width action buttons.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle

import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** A member's role as MemberRow shows it; [labelRes] is the label's string resource. */
enum class MemberRole(val labelRes: Int) {
    /**
     * labelRes points at the row's shown label, taken from the shared ui string resources.
     */
    ADMIN(R.string.default_admin),
    MEMBER(R.string.default_member),
}

/** The name a member row shows: the group nickname, else the nickname. */
internal val GroupMember.displayName: String get() = getShowName()

/**
 * The value is passed through unchanged and may be null, so callers choose the fallback, such as
 * InitialAvatar.
 */
internal val GroupMember.avatarUrl: String? get() = headImage

/**
 * There are only two roles: isManager true gives ADMIN, and everyone else, including the owner,
 * gives MEMBER.
 */
internal val GroupMember.role: MemberRole get() = if (isManager) MemberRole.ADMIN else MemberRole.MEMBER

/** Which buttons BottomButtons offers for the conversation. */
enum class GroupType { FRIEND, CONTACT }

/** Round avatar showing the first letter of [name], for members without an avatar image. */
@Composable
internal fun InitialAvatar(modifier: Modifier = Modifier, name: String, textStyle: TextStyle) {
    // The clip comes before the background, so the fill is round.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(JalveVanColors.Primary.light9),
        contentAlignment = Alignment.Center,
    ) {
        // For an empty name, take(1) gives "", so the circle shows no letter. take(1) counts
        // UTF-16 units, so a leading emoji would be cut in half. uppercase() ignores the device
        // locale.
        Text(text = name.take(1).uppercase(), style = textStyle.copy(color = JalveVanColors.Primary.main))
    }
}

/** Full-width button with an icon and a label. */
@Composable
internal fun ButtonView(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
) {
    // The padding is applied before Surface adds its shape and click handling, so it works as an
    // outer margin that does not respond to taps.
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Spacing.lg, vertical = JalveVanDimens.Spacing.sm),
        shape = RoundedCornerShape(JalveVanDimens.Radius.md),
        color = backgroundColor,
    ) {
        // The row is centred, so the icon and label sit together in the middle of the button.
        Row(
            modifier = Modifier.padding(JalveVanDimens.Spacing.md),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The description is null because the label beside it already names the action.
            Icon(icon, contentDescription = null, tint = textColor, modifier = Modifier.size(JalveVanDimens.Icon.sm))
            // The start padding keeps the label apart from the icon. The icon and the text share
            // textColor.
            Text(text = text, color = textColor, modifier = Modifier.padding(start = JalveVanDimens.Spacing.sm))
        }
    }
}
