/*
 * Draws tappable rows that show a label on the left and a right-pointing chevron on the right,
 * using the shared theme colours, sizes and spacing. ArrowBarItem draws one such row and lets the
 * caller set its size and padding. ArrowBarSection stacks a list of entries into one full-width
 * white block with dividers between them. ArrowBarSection draws its own rows and does not call
 * ArrowBarItem.
 */
package com.jalvevan.feature.group.presentation.groupinfo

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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.clickableNoRipple

/**
 * The whole row is the tap target, and a tap runs onClick. It adds no width or padding of its own,
 * so SpaceBetween only moves the icons to the far edge when the caller's modifier makes the row
 * wider than its content.
 */
@Composable
internal fun ArrowBarItem(
    label: String,
    leadingIcon: ImageVector? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so any size or padding it sets wraps the clickable area.
    Row(
        modifier = modifier
            .clickableNoRipple(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        ) {
            Text(
                text = label,
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
        ) {
            // When leadingIcon is given, it is drawn on the right at 20dp, just before the 16dp
            // chevron, with xs spacing between them.
            if (leadingIcon != null) {
                Icon(
                    imageVector = leadingIcon,
                    contentDescription = null,
                    tint = JalveVanColors.Text.secondary,
                    modifier = Modifier.size(20.dp),
                )
            }
            Icon(
                imageVector = JalveVanIcons.Navigation.chevronRight,
                contentDescription = null,
                tint = JalveVanColors.Text.secondary,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/**
 * Each entry supplies only a label and an onClick, so these rows cannot show an extra icon.
 */
@Composable
internal fun ArrowBarSection(items: List<ArrowBarItem>) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white),
    ) {
        // The index check puts a 1dp divider only between rows: three items give two dividers, one
        // item gives none, and an empty list leaves an empty white column.
        items.forEachIndexed { index, item ->
            if (index > 0) {
                HorizontalDivider(
                    thickness = 1.dp,
                    color = JalveVanColors.Background.default,
                )
            }
            // Click handling is added before the padding, so the padded md margin around the text
            // is also part of the tap area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = item.onClick)
                    .padding(
                        horizontal = JalveVanDimens.Spacing.md,
                        vertical = JalveVanDimens.Spacing.md,
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = item.label,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md,
                )
                Icon(
                    imageVector = JalveVanIcons.Navigation.chevronRight,
                    contentDescription = null,
                    tint = JalveVanColors.Text.secondary,
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}
