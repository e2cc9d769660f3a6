/*
 * Exposes the view model's clearFrontImage call as a no-argument callback.
 */
package com.jalvevan.feature.profile.presentation.realname

internal class ClearFrontImageAction(
    private val viewModel: RealNameAuthViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clearFrontImage()
    }
}
