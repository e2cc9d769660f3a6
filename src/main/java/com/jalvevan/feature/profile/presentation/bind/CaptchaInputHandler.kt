/*
 * Passes each new captcha string, unchanged, to the view model's updateCaptchaInput.
 */
package com.jalvevan.feature.profile.presentation.bind

private class CaptchaInputHandler(
    private val viewModel: BindPhoneViewModel,
) : (String) -> Unit {
    override fun invoke(newInput: String) {
        viewModel.updateCaptchaInput(newInput)
    }
}
