/*
 * Forwards a no-argument call to the view model's submit method.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class SubmitAction(
    private val viewModel: RealNameAuthViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
