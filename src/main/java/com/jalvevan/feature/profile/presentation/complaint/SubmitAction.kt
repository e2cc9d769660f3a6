/*
 * Click handler that forwards straight to the view model's submit.
 */
package com.jalvevan.feature.profile.presentation.complaint

internal class SubmitAction(
    private val viewModel: ComplaintInitiateViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
