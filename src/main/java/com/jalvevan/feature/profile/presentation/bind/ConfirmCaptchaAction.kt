/*
 * Each time it is invoked, it runs the view model's confirmCaptchaAndSendSms with no arguments.
 */
package com.jalvevan.feature.profile.presentation.bind

private class ConfirmCaptchaAction(
    private val viewModel: BindPhoneViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.confirmCaptchaAndSendSms()
    }
}
