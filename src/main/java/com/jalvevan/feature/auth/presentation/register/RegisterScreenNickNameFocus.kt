/*
 * Handles the keyboard action on the nickname field by moving focus to the next field below.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class RegisterScreenNickNameFocus(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
        /**
         * The Boolean result of moveFocus is ignored, so the key press does nothing if no
         * focusable target lies below.
         */
        override fun invoke(keyboardActionScope: KeyboardActionScope) { focusManager.moveFocus(focusDirection = FocusDirection.Down) }
    }
