/*
 * Invoking it calls the view model's dismissCaptchaDialog and nothing else.
 */
package com.jalvevan.feature.profile.presentation.bind

private class DismissCaptchaDialogAction(
    private val viewModel: BindPhoneViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissCaptchaDialog()
    }
}
