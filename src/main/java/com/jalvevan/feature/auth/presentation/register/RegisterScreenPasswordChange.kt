/*
 * Forwards each edited password text unchanged to the view model.
 */
package com.jalvevan.feature.auth.presentation.register

internal class RegisterScreenPasswordChange(private val viewModel: RegisterViewModel) : (String) -> Unit {
        override fun invoke(value: String) { viewModel.updatePassword(value) }
    }
