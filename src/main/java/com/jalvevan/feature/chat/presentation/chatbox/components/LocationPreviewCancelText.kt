package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

/** Cancel button content for the location preview dialog. */
@Composable
internal fun LocationPreviewCancelText() {
    // Unlike the picker's cancel text, no colour is set here, so the surrounding content colour
    // applies.
    Text(stringResource(R.string.cancel))
}
