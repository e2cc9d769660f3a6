/*
 * Invoking it only calls the view model's refreshCaptcha.
 */
package com.jalvevan.feature.profile.presentation.bind

private class RefreshCaptchaAction(
    private val viewModel: BindPhoneViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshCaptcha()
    }
}
