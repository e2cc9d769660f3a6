/*
 * Forwards a no-argument call to showForm, exactly as ShowFormAction does.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class ShowFormAgainAction(
    private val viewModel: RealNameAuthViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.showForm()
    }
}
