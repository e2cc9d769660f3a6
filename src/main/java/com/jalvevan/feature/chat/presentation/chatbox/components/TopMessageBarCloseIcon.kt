/*
 * Renders the standard Material close icon, sized and tinted from the app's theme values, for
 * TopMessageBarLambdas to pass as a close slot.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** Close icon for the top message bar. */
@Composable
internal fun TopMessageBarCloseIcon() {
    // Only the icon is drawn, so the localized description is what screen readers announce for the
    // close action.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.content_desc_close),
        modifier = Modifier.size(JalveVanDimens.Icon.sm),
        tint = JalveVanColors.Text.secondary,
    )
}
