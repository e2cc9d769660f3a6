package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

/** Cancel text button content for the translate language picker dialog. */
@Composable
internal fun TranslateLanguagePickerCancelText() {
    // No colour is set, so the text takes the surrounding content colour.
    Text(stringResource(R.string.cancel))
}
