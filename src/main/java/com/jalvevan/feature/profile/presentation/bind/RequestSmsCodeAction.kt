/*
 * Invoking it only calls the view model's requestSmsCode.
 */
package com.jalvevan.feature.profile.presentation.bind

private class RequestSmsCodeAction(
    private val viewModel: BindPhoneViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.requestSmsCode()
    }
}
