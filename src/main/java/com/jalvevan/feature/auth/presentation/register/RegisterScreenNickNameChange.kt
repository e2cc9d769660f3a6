/*
 * Forwards each edited nickname text unchanged to the view model.
 */
package com.jalvevan.feature.auth.presentation.register

internal class RegisterScreenNickNameChange(private val viewModel: RegisterViewModel) : (String) -> Unit {
        override fun invoke(value: String) { viewModel.updateNickName(value) }
    }
