/*
 * Renders member entries in two layouts: a full-width list row and a fixed-width grid cell, each
 * pairing an Avatar with a one-line name. The list row lays out, from left to right, optional
 * leading content, the avatar, the name followed by small colored tags, and optional trailing
 * content, with an optional divider drawn below it. Each tag is drawn by MemberTag. The grid cell
 * stacks the avatar above a centered name and always passes showOnline as true.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.clickableNoRipple

/**
 * 成员列表行组件 - 「头像 + 名称 [+ 徽标标签]」展示布局
 */
@Composable
fun MemberListRow(
    headImage: String?,
    displayName: String,
    modifier: Modifier = Modifier,
    nameColor: Color = JalveVanColors.Text.primary,
    showOnline: Boolean = false,
    online: Boolean = false,
    avatarSize: Dp = JalveVanDimens.Avatar.md,
    // 昵称后紧跟的小标签
    tags: List<Pair<String, Color>> = emptyList(),
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    showDivider: Boolean = true
) {
    // Modifier order matters here: clickable and background come before padding, so the tap area
    // and the white fill both cover the padded area. The caller's modifier is applied first,
    // outside all of these.
    Row(
        modifier = modifier.then(
            Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .background(JalveVanColors.Background.white)
                .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm)
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spacer is inside the let, so there is no extra gap when leadingContent is null.
        leadingContent?.let {
            it()
            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))
        }

        // The unnamed false is passed by position, so it must stay in its current place among
        // Avatar's parameters.
        Avatar(
            url = headImage,
            name = displayName,
            size = avatarSize,
            false,
            showOnline = showOnline,
            online = online
        )

        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))

        // weight(1f) makes this inner row take all width not used by the avatar and the trailing
        // content, which pushes trailingContent to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
        ) {
            // With weight(1f), the name gets only the width left after the tags are measured. A
            // long name is cut short with an ellipsis, while every tag stays fully visible.
            Text(
                text = displayName,
                color = nameColor,
                fontSize = JalveVanDimens.TextSize.md,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f).defaultMinSize(minWidth = 0.dp)
            )
            // Tags are drawn in list order; an empty list draws only the name.
            tags.forEach { (label, color) ->
                MemberTag(text = label, color = color)
            }
        }

        trailingContent?.invoke()
    }

    // The divider is emitted after the Row rather than inside it, so it lands as the next sibling
    // in the caller's layout, and not within the padded white row.
    if (showDivider) {
        HorizontalDivider(
            color = JalveVanColors.Border.divider,
            thickness = JalveVanDimens.Divider.heightThick
        )
    }
}

@Composable
fun MemberTag(text: String, color: Color) {
    // The background uses the tag color at alpha 0.1 while the text uses the same color unchanged.
    // For example, a solid red tag gets a pale red fill behind red text.
    Surface(
        shape = MaterialTheme.shapes.small,
        color = color.copy(alpha = 0.1f)
    ) {
        Text(
            text = text,
            color = color,
            fontSize = JalveVanDimens.TextSize.xs,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
        )
    }
}

/**
 * 成员宫格单元格（头像 + 名称）
 */
@Composable
fun MemberGridCell(
    headImage: String?,
    displayName: String,
    online: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The cell is fixed at 60.dp wide, so names wider than that are truncated by the Text below.
    Column(
        modifier = modifier.width(60.dp).clickableNoRipple(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Avatar(
            url = headImage,
            name = displayName,
            size = JalveVanDimens.Avatar.md,
            false,
            showOnline = true,
            online = online
        )
        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
        // maxLines 1 with Ellipsis keeps every cell one text line tall, which keeps rows of cells
        // aligned.
        Text(
            text = displayName,
            color = JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.xs,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
    }
}
