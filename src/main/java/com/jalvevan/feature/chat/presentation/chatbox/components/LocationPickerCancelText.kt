/*
 * Renders the shared localized cancel string, which the location picker's lambda holder wraps as a
 * RowScope button slot.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/** Cancel button content for the location picker dialog. */
@Composable
internal fun LocationPickerCancelText() {
    // Setting the colour explicitly overrides any content colour the surrounding button supplies.
    Text(
        stringResource(R.string.cancel),
        color = JalveVanColors.Text.secondary,
    )
}
