/*
 * Builds the clear-history dialog's dismiss action, which hides the dialog without logging out.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.MutableState

internal fun ProfileScreenDismissClearHistory(
    showClearHistoryDialog: MutableState<Boolean>,
): () -> Unit = {
    showClearHistoryDialog.value = false
}
