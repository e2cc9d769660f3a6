/*
 * Passes each new phone string, unchanged, to the view model's updatePhone.
 */
package com.jalvevan.feature.profile.presentation.bind

private class PhoneChangeHandler(
    private val viewModel: BindPhoneViewModel,
) : (String) -> Unit {
    override fun invoke(newPhone: String) {
        viewModel.updatePhone(newPhone)
    }
}
