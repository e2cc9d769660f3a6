package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.ui.R

@Composable
private fun ActionButtonsSection(
    isQuit: Boolean,
    isOwner: Boolean,
    isLoading: Boolean,
    onSendMessage: () -> Unit,
    onQuitClick: () -> Unit,
    onDismissClick: () -> Unit,
    onJoinClick: () -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        horizontalAlignment = Alignment.Start
    ) {
        // A member who has quit sees only the join button. Send, dismiss and quit are shown only
        // while still in the group.
        if (!isQuit) {
            Button(
                onClick = onSendMessage,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main
                ),
                content = {

                    Text(stringResource(R.string.group_info_send_mes))
                }
            )

            // The owner gets dismiss instead of quit, so the two are never shown together.
            if (isOwner) {
                OutlinedButton(
                    onClick = onDismissClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = JalveVanColors.Background.white,
                        contentColor = JalveVanColors.Status.error
                    ),
                    border = BorderStroke(1.dp, JalveVanColors.Background.surfaceVariant),
                    content = {
                        Text(
                            stringResource(R.string.group_info_dismiss)
                        )
                    }
                )
            } else {
                OutlinedButton(
                    onClick = onQuitClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = JalveVanColors.Background.white,
                        contentColor = JalveVanColors.Status.error
                    ),
                    border = BorderStroke(1.dp, JalveVanColors.Background.surfaceVariant),
                    content = {
                        Text(
                            stringResource(R.string.group_info_quit)
                        )
                    }
                )
            }
        } else {
            // Only this button reacts to isLoading. It is disabled while a join is running, so
            // taps cannot send repeated joins. onJoinClick defaults to a no-op for callers that
            // never show this state.
            Button(
                onClick = onJoinClick,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main
                ),
                content = {
                    Text(
                        stringResource(R.string.group_info_join)
                    )
                }
            )
        }
    }
}

@Composable
fun MemberRow(
    modifier: Modifier = Modifier,
    member: GroupMember,
    onClick: (GroupMember) -> Unit
) {

    val isMe = member.isMe
    // The current user's row has no clickable, so tapping yourself never calls onClick. Clip comes
    // before background so the highlight has rounded corners. Padding comes after background so
    // the tint also covers the padded area.
    val contentModifier = if (isMe) {
        modifier
            .fillMaxWidth()
            .height(JalveVanDimens.AvatarSize.md)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.md))
            .background(JalveVanColors.Primary.lightest)
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.sm
            )
    } else {
        // Clickable comes before padding, so the whole row, including its padding, is the touch
        // target. The 64.dp minimum height applies to the content inside the padding.
        modifier
            .fillMaxWidth()
            .clickable { onClick(member) }
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.sm
            )
            .heightIn(min = 64.dp)
    }
    Row(
        modifier = contentModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md)
    ) {
        // Members without an avatar URL get an initials avatar of the same size, so rows line up
        // either way.
        if (member.avatarUrl != null) {
            AsyncImage(
                modifier = Modifier
                    .size(JalveVanDimens.AvatarSize.md)
                    .clip(CircleShape),
                model = member.avatarUrl,
                contentDescription = member.displayName,
                contentScale = ContentScale.Crop
            )
        } else {
            InitialAvatar(
                modifier = Modifier.size(JalveVanDimens.AvatarSize.md),
                name = member.displayName,
                textStyle = JalveVanDimens.TextSize.Styles.lg
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
        ) {

            // For the current user, the suffix is a literal in its own span. It uses the secondary
            // colour at 15.sp, while the name keeps the default style from the Text below.
            val displayName = if (isMe) {
                buildAnnotatedString {
                    append(member.displayName)
                    withStyle(
                        JalveVanDimens.TextSize.Styles.default.copy(
                            color = JalveVanColors.Text.secondary,
                            fontSize = 15.sp
                        ).toSpanStyle()
                    ) {
                        append(" (bạn)")
                    }
                }
            } else {
                buildAnnotatedString {
                    append(member.displayName)
                }
            }
            Text(text = displayName, style = JalveVanDimens.TextSize.Styles.default)

            // Only admins get a chip. Every other role shows no role label.
            if (member.role == MemberRole.ADMIN) {
                RoleChip(role = member.role)
            }
        }
    }
}

@Composable
fun RoleChip(
    role: MemberRole
) {
    val roleColor = JalveVanColors.Primary.main

    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(JalveVanColors.Primary.lightest)
            .padding(horizontal = JalveVanDimens.Spacing.sm, vertical = JalveVanDimens.Spacing.xs)
    ) {
        // role.displayName is a string resource id, resolved here for the current locale.
        Text(
            text = stringResource(role.displayName),
            style = JalveVanDimens.TextSize.Styles.xs.copy(
                color = JalveVanColors.Primary.main,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}
