/*
 * Passes each text change to updatePassword, which keeps up to four digits.
 */
package com.jalvevan.feature.profile.presentation.settings

class UpdatePasswordListener(private val viewModel: TeenagerModeViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updatePassword(it)
    }
}
