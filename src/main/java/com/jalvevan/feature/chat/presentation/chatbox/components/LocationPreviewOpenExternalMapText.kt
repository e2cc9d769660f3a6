package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

/** Label for the button that opens the location in an external map. */
@Composable
internal fun LocationPreviewOpenExternalMapText() {
    // No colour is set, so the label follows the enclosing button's content colour.
    Text(stringResource(R.string.chat_location_open_external_map))
}
