/*
 * Passes each text change to updateVerifyPassword, which checks the saved password once four
 * digits are in.
 */
package com.jalvevan.feature.profile.presentation.settings

class UpdateVerifyPasswordListener(private val viewModel: TeenagerModeViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateVerifyPassword(it)
    }
}
