/*
 * Handles the keyboard Done action on the confirm-password field: it drops focus and then starts
 * registration only if the current state allows it.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

internal class RegisterScreenConfirmPasswordDone(
        private val focusManager: FocusManager,
        private val viewModel: RegisterViewModel,
        private val uiState: State<RegisterUiState>,
    ) : (KeyboardActionScope) -> Unit {
        override fun invoke(keyboardActionScope: KeyboardActionScope) {
            // Clearing focus comes first, so editing ends whether or not registration starts.
            focusManager.clearFocus()
            // The state is read when the key is pressed, so the latest canRegister decides; when
            // it is false, nothing beyond clearing focus happens.
            if (uiState.value.canRegister) viewModel.register()
        }
    }
