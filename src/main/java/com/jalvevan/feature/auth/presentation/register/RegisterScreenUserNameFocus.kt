/*
 * Handles the keyboard action on the user-name field by moving focus to the next field below.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class RegisterScreenUserNameFocus(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
        /**
         * Moving focus Down depends on the layout order of the fields; if nothing focusable lies
         * below, focus stays put.
         */
        override fun invoke(keyboardActionScope: KeyboardActionScope) { focusManager.moveFocus(focusDirection = FocusDirection.Down) }
    }
