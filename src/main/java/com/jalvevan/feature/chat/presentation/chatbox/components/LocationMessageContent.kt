/*
 * Renders a chat bubble for a location message by parsing the raw message text into location info,
 * then showing a location icon with a one-line title and, if present, a one-line detail line. The
 * isSelf flag switches between translucent primary colors with end alignment for the user's own
 * messages and elevated surface colors with start alignment for others.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

@Composable
fun LocationMessageContent(
    content: String,
    isSelf: Boolean,
    textColor: Color
) {
    // Parsing is cached per content string, so recompositions with the same content skip it and a
    // new content value runs it again.
    val location = remember(content) { LocationMessageUtils.parseLocationInfo(content) }
    // If parsing yields null, the title falls back to an empty string, leaving only the icon
    // visible in the row.
    val title = location?.let(LocationMessageUtils::displayLabel).orEmpty()
    val detail = location?.let(LocationMessageUtils::displayDetail)
    val bubbleShape = RoundedCornerShape(JalveVanDimens.Bubble.radius)
    val bubbleBackground = if (isSelf) {
        JalveVanColors.Primary.main.copy(alpha = 0.22f)
    } else {
        JalveVanColors.Background.surfaceElevated
    }
    val bubbleBorder = if (isSelf) {
        JalveVanColors.Primary.main.copy(alpha = 0.35f)
    } else {
        JalveVanColors.Border.default
    }

    // Padding comes before background and border, so it adds space outside the drawn bubble rather
    // than between its edge and the text.
    Column(
        modifier = Modifier
            .padding(
                horizontal = JalveVanDimens.Bubble.paddingH,
                vertical = JalveVanDimens.Bubble.paddingV
            )
            .background(
                color = bubbleBackground,
                shape = bubbleShape
            )
            .border(
                width = 1.dp,
                color = bubbleBorder,
                shape = bubbleShape
            ),
        horizontalAlignment = if (isSelf) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = if (isSelf) Arrangement.End else Arrangement.Start
        ) {
            // A null description marks the icon as decorative for accessibility, since the title
            // text carries the meaning.
            Icon(
                imageVector = JalveVanIcons.Chat.location,
                contentDescription = null,
                modifier = Modifier.height(JalveVanDimens.Icon.xs).width(JalveVanDimens.Icon.xs),
                tint = textColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = title,
                color = textColor,
                fontSize = JalveVanDimens.TextSize.md,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // This check hides the second line both when parsing failed (detail is null) and when the
        // detail is blank, and it smart-casts detail to a non-null String.
        if (!detail.isNullOrBlank()) {
            Text(
                text = detail,
                color = textColor.copy(alpha = if (isSelf) 0.82f else 0.72f),
                fontSize = JalveVanDimens.TextSize.xs,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
