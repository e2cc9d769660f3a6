/*
 * Builds the rows of a settings-style menu with Jetpack Compose: arrow rows with an optional icon,
 * emoji rows, dropdown entries, indented dividers and a card that groups them. Each clickable row
 * passes its onClick through rememberThrottledAction, keyed by its title or text, and hands the
 * returned wrapper to the click handler. Rows are meant to be placed inside MenuGroup, which
 * stacks its content in a Column on a white rounded Card. Spacing, sizes and colours come from
 * JalveVanDimens and JalveVanColors, so MenuDivider's indent depends on the same values
 * ArrowMenuItem uses.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Arrow menu item — icon + title, optional endContent before chevron.
 */
@Composable
fun ArrowMenuItem(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    iconColor: Color = MaterialTheme.colorScheme.primary,
    subtitle: String? = null,
    endContent: (@Composable () -> Unit)? = null
) {
    // The wrapper, not onClick itself, is what clickable receives, so every tap goes through
    // rememberThrottledAction.
    val safeClick = rememberThrottledAction(title = title, action = onClick)

    // The padding comes after clickable, so the padded area is also part of the tap target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = safeClick)
            .padding(JalveVanDimens.Spacing.lg),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null icon, neither the tinted box nor the gap after it is drawn, and the title
        // starts at the row padding.
        icon?.let {
            // The background uses iconColor at 10% alpha, and the glyph inside is tinted with full
            // iconColor, so one parameter colours both.
            Box(
                modifier = Modifier
                    .size(JalveVanDimens.Icon.lg)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.sm))
                    .background(iconColor.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(JalveVanDimens.Icon.sm),
                    tint = iconColor
                )
            }
            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        }

        // Weight 1f gives the text column all leftover width, which pushes the end content and
        // chevron to the row's end edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge
            )
            subtitle?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium,
                    color = JalveVanColors.Text.secondary
                )
            }
        }

        // The gap before the chevron is added only when endContent is non-null, so rows without it
        // keep the chevron flush after the text.
        endContent?.invoke()
        if (endContent != null) {
            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))
        }

        // The chevron is drawn on every ArrowMenuItem, with no flag to hide it.
        Icon(
            imageVector = JalveVanIcons.Navigation.chevronRight,
            contentDescription = null,
            tint = JalveVanColors.Text.hint
        )
    }
}

@Composable
fun DropMenuItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    // DropdownMenuItem's own onClick receives the wrapper, so dropdown taps go through the same
    // wrapper path as rows.
    val safeClick = rememberThrottledAction(title = text, action = onClick)
    DropdownMenuItem(
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(12.dp))
                Text(text)
            }
        },
        onClick = safeClick)
}

/**
 * Menu divider with indent.
 */
@Composable
fun MenuDivider() {
    // The start indent is the sum lg icon + lg spacing + md spacing. That equals ArrowMenuItem's
    // row padding plus icon box plus gap, so the line begins under the title text. MenuItem rows
    // use an xxl emoji box, so there it will not line up.
    HorizontalDivider(modifier = Modifier.padding(start = JalveVanDimens.Icon.lg + JalveVanDimens.Spacing.lg + JalveVanDimens.Spacing.md))
}

/**
 * Menu group container.
 */
@Composable
fun MenuGroup(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Card provides the shape and background, and the inner Column stacks each child row
    // vertically in call order.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.white)
    ) {
        Column {
            content()
        }
    }
}

/**
 * Emoji menu item — emoji + title/subtitle, then optional trailing content and a chevron.
 */
@Composable
fun MenuItem(
    emoji: String,
    title: String,
    subtitle: String,
    showChevron: Boolean = true,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    val safeClick = rememberThrottledAction(title = title, action = onClick)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = safeClick)
            .padding(JalveVanDimens.Spacing.lg),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The emoji sits as Text in a fixed xxl box, so a long string may be clipped by the
        // rounded box.
        Box(
            modifier = Modifier
                .size(JalveVanDimens.Icon.xxl)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.lg))
                .background(JalveVanColors.Background.active),
            contentAlignment = Alignment.Center
        ) {
            Text(text = emoji, fontSize = JalveVanDimens.TextSize.lg)
        }
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge
            )
            // The subtitle is a non-null parameter here and is always drawn, even when empty.
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = JalveVanColors.Text.secondary
            )
        }

        // Trailing content and its spacing appear together, so there is no gap when trailing is
        // null.
        trailing?.let {
            it()
            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))
        }

        // When showChevron is false, the trailing content or text column ends the row.
        if (showChevron) {
            Icon(
                imageVector = JalveVanIcons.Navigation.chevronRight,
                contentDescription = null,
                tint = JalveVanColors.Text.hint
            )
        }
    }
}
