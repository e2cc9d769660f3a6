/*
 * Renders a compact bar for one chat message inside a rounded, tinted box, with a leading icon, a
 * one-line preview of the message and a small close button. The caller supplies the message and
 * two callbacks. A tap anywhere on the bar fires onLocate, while the close button fires onClose.
 * The preview text comes from MessagePreviewUtils, which receives the message together with the
 * current Android Context.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils

/**
 * Top message bar.
 *
 * Layout: [ TopIcon | "message preview" | CloseBtn ]
 *
 * - Tapping the bar calls [onLocate]
 * - Text: one line, ellipsized, secondary text color
 * - Close button calls [onClose]
 */
@Composable
fun TopMessageBar(
    message: Message,
    isOwner: Boolean,
    isManager: Boolean,
    onLocate: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here. The rounded background is drawn first, and clickable comes
    // before padding, so the padded margin around the content is part of the tap target too.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFFDEEEFD),
                shape = RoundedCornerShape(JalveVanDimens.Radius.md)
            )
            .clickable(onClick = onLocate)
            .padding(JalveVanDimens.Spacing.md)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = JalveVanIcons.Status.top,
                contentDescription = stringResource(R.string.content_desc_top),
                modifier = Modifier.size(JalveVanDimens.Icon.md),
                tint = JalveVanColors.Primary.main
            )

            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))

            // The Context is read from the composition and passed to the preview helper along with
            // the message.
            val context = LocalContext.current
            // weight(1f) gives the text whatever width the icon, the two spacers and the close
            // button leave over. A long preview is therefore cut to one line with an ellipsis
            // instead of pushing the close button out of the Row.
            Text(
                text = MessagePreviewUtils.getMessagePreview(message, context),
                modifier = Modifier.weight(1f),
                color = JalveVanColors.Text.secondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )

            Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.md))

            // The button has its own click handler, which takes the tap, so pressing close fires
            // onClose without also firing the bar's onLocate. The button and its icon share the
            // small icon size.
            IconButton(
                onClick = onClose,
                modifier = Modifier.size(JalveVanDimens.Icon.sm),
                content = {
                    Icon(
                        imageVector = JalveVanIcons.Action.delete,
                        contentDescription = stringResource(R.string.content_desc_close),
                        modifier = Modifier.size(JalveVanDimens.Icon.sm),
                        tint = JalveVanColors.Text.hint
                    )
                }
            )
        }
    }
}
