/*
 * Sets the shared confirm-dialog flag to true; hiding the dialog or binding the phone sets it back
 * to false.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.runtime.MutableState

private class ShowConfirmDialogAction(
    private val showConfirmDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = true
    }
}
