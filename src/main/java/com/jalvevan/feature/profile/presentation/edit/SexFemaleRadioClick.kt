/*
 * Selects female by passing code 1 to the view model's updateSex.
 */
package com.jalvevan.feature.profile.presentation.edit

internal class SexFemaleRadioClick(
    private val viewModel: ProfileEditViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.updateSex(1)
    }
}
