/*
 * Forwards each edited nickname string to the view model's updateNickName unchanged.
 */
package com.jalvevan.feature.profile.presentation.edit

internal class ProfileEditNickNameChange(private val viewModel: ProfileEditViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateNickName(it)
    }
}
