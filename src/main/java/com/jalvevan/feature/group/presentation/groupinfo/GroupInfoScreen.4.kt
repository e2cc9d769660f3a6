package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.clickableNoRipple

@Composable
private fun GroupInfoSection(
    state: GroupInfoUiState,
    onEditClick: () -> Unit,
    onQrcodeClick: () -> Unit,
) {
    // With no group loaded the section renders nothing at all, not even the name row.
    val group = state.group ?: return
    val uriHandler = LocalUriHandler.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InfoItem(
            label = stringResource(R.string.group_name),
            value = group.name
        )
        // Members who have quit see neither the QR code entry nor the edit entry further down.
        if (!state.isQuit) {
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            ArrowBarItem(
                stringResource(R.string.group_qrcode),
                JalveVanIcons.Settings.qrCode,
                onQrcodeClick,
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = JalveVanDimens.Spacing.md,
                        vertical = JalveVanDimens.Spacing.md,
                    )
            )
        }
        // Each optional block draws its own divider above itself, so dividers only ever sit
        // between rows that are actually shown. Empty and null notices are both skipped.
        if (!group.notice.isNullOrEmpty()) {
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = JalveVanDimens.Spacing.md,
                        vertical = JalveVanDimens.Spacing.sm
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.group_notice),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md
                )
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                // The `!!` holds because the enclosing check already rules out null.
                Text(
                    text = group.notice!!,
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm
                )
            }
        }

        if (!state.pinnedLinkTitle.isNullOrBlank() && !state.pinnedLinkUrl.isNullOrBlank()) {
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = {
                        val url = state.pinnedLinkUrl!!
                        // Links without a scheme are opened as https
                        val fixedUrl = if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
                        runCatching { uriHandler.openUri(fixedUrl) }
                    })
                    .padding(all = JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = JalveVanIcons.Status.top,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = JalveVanColors.Primary.main
                )
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the title only the width left after the icon and arrow, so a
                // long title is cut to one ellipsized line and the arrow stays visible.
                Text(
                    text = state.pinnedLinkTitle!!,
                    modifier = Modifier.weight(1f),
                    color = JalveVanColors.Primary.main,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = "↗",
                    color = JalveVanColors.Text.secondary
                )
            }
        }

        // This is the same isQuit rule as the QR code entry, so both entries appear or disappear
        // together.
        if (!state.isQuit) {
            HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = onEditClick)
                    .padding(all = JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.edit_group_info),
                    color = JalveVanColors.Text.secondary,
                    fontSize = JalveVanDimens.TextSize.sm
                )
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
