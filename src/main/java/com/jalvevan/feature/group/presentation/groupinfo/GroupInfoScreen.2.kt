package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSwitch
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.clickableNoRipple
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
private fun AllMutedSection(
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(
                horizontal = JalveVanDimens.Spacing.md,
                vertical = JalveVanDimens.Spacing.md,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column all width the switch does not need, so a long
        // description wraps instead of pushing the switch off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.all_muted),
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = stringResource(R.string.all_muted_description),
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
            )
        }
        // This keeps a minimum gap between the text and the switch when the description fills its
        // weighted width.
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        // When enabled is false, the switch still shows the checked value but does not accept
        // toggles.
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
        )
    }
}

@Composable
private fun ActionItem(icon: ImageVector, label: String, onClick: () -> Unit) {
    // A fixed 60.dp width keeps every action the same size whatever the label length. The click
    // goes through rememberThrottledAction, keyed by the label.
    Column(
        modifier = Modifier
            .width(60.dp)
            .clickableNoRipple(onClick = rememberThrottledAction(label, onClick = onClick)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Box(
            modifier = Modifier
                .size(JalveVanDimens.Avatar.md)
                .clip(CircleShape)
                .background(JalveVanColors.Background.default),
            contentAlignment = Alignment.Center
        ) {
            // The icon has no content description because the label text inside the same clickable
            // column already names the action.
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = JalveVanColors.Text.secondary)
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = label,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.xs
        )
    }
}
