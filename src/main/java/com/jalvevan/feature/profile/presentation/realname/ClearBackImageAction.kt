/*
 * Exposes the view model's clearBackImage call as a no-argument callback.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class ClearBackImageAction(
    private val viewModel: RealNameAuthViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearBackImage()
    }
}
