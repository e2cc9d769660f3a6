/*
 * Selects male by passing code 0 to the view model's updateSex.
 */
package com.jalvevan.feature.profile.presentation.edit

internal class SexMaleRadioClick(
    private val viewModel: ProfileEditViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.updateSex(0)
    }
}
