/*
 * Only clears the shared confirm-dialog flag, without calling the view model.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.runtime.MutableState

private class HideConfirmDialogAction(
    private val showConfirmDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = false
    }
}
