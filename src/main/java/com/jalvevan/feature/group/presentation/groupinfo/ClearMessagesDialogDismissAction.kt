/*
 * Closes the clear-messages dialog by writing false to the Compose state flag it receives.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.runtime.MutableState

internal class ClearMessagesDialogDismissAction(
    private val showClearMessagesDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showClearMessagesDialog.value = false
    }
}
