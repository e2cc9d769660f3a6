/*
 * Handles the keyboard action on the password field by moving focus to the next field below.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class RegisterScreenPasswordFocus(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
        /**
         * The result of moveFocus is discarded, so the action is silent when there is no field
         * further down.
         */
        override fun invoke(keyboardActionScope: KeyboardActionScope) { focusManager.moveFocus(focusDirection = FocusDirection.Down) }
    }
