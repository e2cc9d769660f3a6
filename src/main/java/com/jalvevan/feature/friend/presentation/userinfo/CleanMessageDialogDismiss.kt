/*
 * No-argument callback that hides the clean-message dialog by writing false to the shared state.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class CleanMessageDialogDismiss(
    private val showCleanMessageDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCleanMessageDialog.value = false
    }
}
