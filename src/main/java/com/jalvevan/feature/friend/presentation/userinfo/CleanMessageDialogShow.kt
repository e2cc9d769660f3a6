/*
 * No-argument callback that shows the clean-message dialog by writing true to the shared state.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class CleanMessageDialogShow(
    private val showCleanMessageDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCleanMessageDialog.value = true
    }
}
