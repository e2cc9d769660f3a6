/*
 * Draws the confirm-password visibility toggle as an icon button that flips a Boolean state owned
 * by the caller. Because that state is shared, the toggle reaches anything else that reads it, and
 * the icon follows the same value on each recomposition.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal class RegisterScreenConfirmVisibilityButton(private val confirmPasswordVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Flipping the value in place triggers recomposition, so the icon below switches on the
        // next frame.
        IconButton(onClick = { confirmPasswordVisible.value = !confirmPasswordVisible.value }) {
            Icon(
                imageVector = if (confirmPasswordVisible.value) JalveVanIcons.Input.visibilityOff else JalveVanIcons.Input.visibility,
                contentDescription = null,
                modifier = Modifier.size(size = JalveVanDimens.Icon.md),
                tint = JalveVanColors.Text.hint,
            )
        }
    }
}
