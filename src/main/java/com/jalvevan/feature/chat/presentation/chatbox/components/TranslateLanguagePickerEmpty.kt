/*
 * Emits no UI, so calling it adds nothing visible.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.Composable

@Composable
internal fun TranslateLanguagePickerEmpty() {
    // Intentionally empty.
}
