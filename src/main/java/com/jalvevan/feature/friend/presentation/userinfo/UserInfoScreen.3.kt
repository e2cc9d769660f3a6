package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.clickableNoRipple

// Arrow-bar section of the user info screen: chat history, clear history and complaint rows.
// Draws nothing when no row applies.
@Composable
private fun UserInfoArrowBarSection(
    hasChatHistory: Boolean,
    isSelf: Boolean,
    onChatHistoryClick: () -> Unit,
    onClearHistoryClick: () -> Unit,
    onComplaintClick: () -> Unit,
) {
    // The list order is the display order. The buildList lambda is inline, so stringResource can
    // be called inside it.
    val items = buildList {
        // The view and clear rows only appear together, when there is history.
        if (hasChatHistory) {
            add(stringResource(com.jalvevan.core.ui.R.string.chat_history) to onChatHistoryClick)
            add(stringResource(com.jalvevan.core.ui.R.string.clear_chat_history) to onClearHistoryClick)
        }
        // The complaint row is left out on the user's own profile.
        if (!isSelf) {
            add(stringResource(com.jalvevan.core.ui.R.string.complaint) to onComplaintClick)
        }
    }
    // Returning before the Column means an empty section draws no white background strip.
    if (items.isEmpty()) return

    Column(
        modifier = Modifier.fillMaxWidth().background(JalveVanColors.Background.white),
    ) {
        // Dividers go only between rows, so n rows get n−1 dividers; three rows get two.
        items.forEachIndexed { index, (label, onClick) ->
            if (index > 0) HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = onClick)
                    .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = label,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md,
                )
                // The chevron is decorative, with no content description; the label text names the
                // row.
                Icon(
                    imageVector = JalveVanIcons.Navigation.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = JalveVanColors.Text.secondary,
                )
            }
        }
    }
}
