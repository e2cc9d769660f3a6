/*
 * Forwards each edited user-name text unchanged to the view model.
 */
package com.jalvevan.feature.auth.presentation.register

internal class RegisterScreenUserNameChange(private val viewModel: RegisterViewModel) : (String) -> Unit {
        override fun invoke(value: String) { viewModel.updateUserName(value) }
    }
