/*
 * Draws an icon button that flips the confirm-password visibility flag, as a composable callback
 * object. The flag is a MutableState supplied by the caller, so the caller owns it and shares it
 * with anything else that reads it.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

class ConfirmPasswordVisibilityToggle(
    private val showConfirmPassword: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each click negates the shared flag, so two taps return it to where it started.
        IconButton(onClick = {
            showConfirmPassword.value = !showConfirmPassword.value
        }) {
            // Reading the flag here makes Compose redraw the icon when it changes: crossed-out eye
            // while true, plain eye while false.
            Icon(
                imageVector = if (showConfirmPassword.value)
                    JalveVanIcons.Input.visibilityOff
                else
                    JalveVanIcons.Input.visibility,
                contentDescription = null,
                modifier = Modifier.size(JalveVanDimens.Icon.md),
                tint = JalveVanColors.Text.hint
            )
        }
    }
}
