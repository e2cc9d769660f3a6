package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons

/** Error icon shown for a message that failed to send. */
@Composable
internal fun MessageBubbleFailedIcon() {
    // Nothing else is drawn here, so the description is what screen readers announce for the
    // failure. The tint comes from the theme's error colour, not JalveVanColors.
    Icon(
        imageVector = JalveVanIcons.Status.error,
        contentDescription = stringResource(R.string.msg_status_failed),
        modifier = Modifier.size(16.dp),
        tint = MaterialTheme.colorScheme.error,
    )
}
