/*
 * Draws an icon, a fixed gap and a localized label one after another; inside the RowScope button
 * slot that wraps it, they lay out horizontally.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

/** Location icon and label for the "send current location" button. */
@Composable
internal fun LocationPickerSendCurrentLabel() {
    // With a null description, accessibility services skip the icon and read only the label below.
    Icon(
        imageVector = JalveVanIcons.Chat.location,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = JalveVanColors.Primary.onPrimary,
    )
    // Fixed 6 dp gap between the 18 dp icon and the label.
    Spacer(modifier = Modifier.width(6.dp))
    // Uses the same onPrimary colour as the icon tint, so the icon and label render in one colour.
    Text(
        stringResource(R.string.chat_location_picker_send_current),
        color = JalveVanColors.Primary.onPrimary,
    )
}
