/*
 * Passes each new SMS code string, unchanged, to the view model's updateCode.
 */
package com.jalvevan.feature.profile.presentation.bind

private class SmsCodeChangeHandler(
    private val viewModel: BindPhoneViewModel,
) : (String) -> Unit {
    override fun invoke(newCode: String) {
        viewModel.updateCode(newCode)
    }
}
