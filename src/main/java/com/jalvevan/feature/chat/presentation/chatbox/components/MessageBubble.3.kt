package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
private fun MessageSenderRoleChip(text: String, highlightAsOwner: Boolean) {
    // Border and text share one color, so owners get the error-colored outline and label.
    val color = if (highlightAsOwner) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.primary
    }
    Text(
        text = text,
        modifier = Modifier
            .border(1.dp, color, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = color,
        style = MaterialTheme.typography.labelSmall
    )
}

@Composable
fun MessageStatusIndicator(
    status: MessageStatus,
    onResend: () -> Unit = {}
) {
    when (status) {
        MessageStatus.SENDING -> {
            Icon(
                imageVector = JalveVanIcons.Status.schedule,
                contentDescription = stringResource(R.string.msg_status_sending),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // PENDING shows a single check described as "sent".
        MessageStatus.PENDING -> {
            Icon(
                imageVector = JalveVanIcons.Status.check,
                contentDescription = stringResource(R.string.msg_status_sent),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        MessageStatus.DELIVERED -> {
            Icon(
                imageVector = JalveVanIcons.Status.doneAll,
                contentDescription = stringResource(R.string.msg_status_delivered),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // READ uses the same icon and tint as DELIVERED, so only the content description tells
        // them apart.
        MessageStatus.READ -> {
            Icon(
                imageVector = JalveVanIcons.Status.doneAll,
                contentDescription = stringResource(R.string.msg_status_read),
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // FAILED is the only tappable state; with the default onResend, tapping does nothing.
        MessageStatus.FAILED -> {
            IconButton(
                onClick = onResend,
                modifier = Modifier.size(20.dp)
            ) {
                Icon(
                    imageVector = JalveVanIcons.Common.error,
                    contentDescription = stringResource(R.string.msg_status_failed),
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            }
        }

        // RECALLED and any other status render no indicator.
        MessageStatus.RECALLED -> Unit
        else -> Unit
    }
}

@Composable
private fun MultiSelectCircleToggle(
    checked: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val lineColor = if (checked) JalveVanColors.Primary.main else JalveVanColors.Text.hint
    // Remembered so the same interaction source survives recomposition; with indication null, taps
    // show no ripple.
    val source = remember { MutableInteractionSource() }
    // The caller's modifier is appended last, after the fixed size and clip, so it cannot enlarge
    // the toggle beyond JalveVanDimens.Icon.md.
    val modifier3 = Modifier
        .size(JalveVanDimens.Icon.md)
        .clip(CircleShape)
        .border(if (checked) 0.dp else 1.dp, lineColor, CircleShape)
        .background(
            if (checked) JalveVanColors.Primary.main else Color.Transparent,
            CircleShape,
        )
        .clickable(
            interactionSource = source,
            indication = null,
            onClick = onClick
        )
        .then(modifier)
    Box(
        modifier = modifier3,
        contentAlignment = Alignment.Center
    ) {
        // The check mark is drawn only when checked and has no content description.
        if (checked) {
            Icon(
                imageVector = JalveVanIcons.Status.check,
                contentDescription = null,
                modifier = Modifier.size(JalveVanDimens.Icon.xxs),
                tint = JalveVanColors.Primary.onPrimary
            )
        }
    }
}
