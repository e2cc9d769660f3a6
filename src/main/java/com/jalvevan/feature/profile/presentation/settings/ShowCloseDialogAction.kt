/*
 * Shows the close dialog by setting the same flag that the close and dismiss actions clear.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.compose.runtime.MutableState

class ShowCloseDialogAction(private val showCloseDialogState: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showCloseDialogState.value = true
    }
}
