/*
 * Forwards each edited confirm-password text unchanged to the view model.
 */
package com.jalvevan.feature.auth.presentation.register

internal class RegisterScreenConfirmPasswordChange(private val viewModel: RegisterViewModel) : (String) -> Unit {
        override fun invoke(value: String) { viewModel.updateConfirmPassword(value) }
    }
