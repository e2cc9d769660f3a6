/*
 * Passes each text change to updateConfirmPassword, which filters the input and compares it once
 * four digits are in.
 */
package com.jalvevan.feature.profile.presentation.settings

class UpdateConfirmPasswordListener(private val viewModel: TeenagerModeViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateConfirmPassword(it)
    }
}
