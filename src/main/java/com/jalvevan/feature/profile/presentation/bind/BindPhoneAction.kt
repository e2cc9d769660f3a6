/*
 * Closes the confirm dialog by setting the shared flag to false, then calls the view model's
 * bindPhone.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.runtime.MutableState

private class BindPhoneAction(
    private val viewModel: BindPhoneViewModel,
    private val showConfirmDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showConfirmDialog.value = false
        viewModel.bindPhone()
    }
}
