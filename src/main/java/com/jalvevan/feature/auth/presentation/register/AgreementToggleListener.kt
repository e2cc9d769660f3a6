/*
 * Turns a checkbox change into a toggle call on the view model and does not use the checked value
 * passed in.
 */
package com.jalvevan.feature.auth.presentation.register

internal class AgreementToggleListener(
    private val viewModel: RegisterViewModel,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        viewModel.toggleAgreement()
    }
}
