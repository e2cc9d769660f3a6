/*
 * Text change listener that passes each new input value to the view model's updateContent.
 */
package com.jalvevan.feature.profile.presentation.complaint

internal class UpdateContentListener(
    private val viewModel: ComplaintInitiateViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateContent(it)
    }
}
