/*
 * Passes each typed confirm-password value straight to the view model through a plain (String) ->
 * Unit callback.
 */
package com.jalvevan.feature.profile.presentation.security

class ConfirmPasswordChangeHandler(
    private val viewModel: ChangePasswordViewModel
) : (String) -> Unit {
    override fun invoke(password: String) {
        viewModel.updateConfirmPassword(password)
    }
}
