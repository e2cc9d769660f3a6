/*
 * Hides the close dialog by clearing the shared dialog flag, then moves the view model to step 4.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.compose.runtime.MutableState

class CloseTeenagerModeAction(
    private val viewModel: TeenagerModeViewModel,
    private val showCloseDialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showCloseDialogState.value = false
        viewModel.closeTeenagerMode()
    }
}
