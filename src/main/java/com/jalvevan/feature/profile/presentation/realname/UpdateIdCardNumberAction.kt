/*
 * A one-argument callback that passes each string unchanged to the view model's
 * updateIdCardNumber.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class UpdateIdCardNumberAction(
    private val viewModel: RealNameAuthViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateIdCardNumber(it)
    }
}
