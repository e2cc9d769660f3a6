/*
 * Forwards a no-argument call to the view model's showForm method.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class ShowFormAction(
    private val viewModel: RealNameAuthViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.showForm()
    }
}
