/*
 * Forwards each edited signature string unchanged to the view model's updateSignature.
 */
package com.jalvevan.feature.profile.presentation.edit

internal class SignatureChange(
    private val viewModel: ProfileEditViewModel
) : (String) -> Unit {

    override fun invoke(it: String) {
        viewModel.updateSignature(it)
    }
}
