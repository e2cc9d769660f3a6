/*
 * Draws the password visibility toggle as an icon button that flips a Boolean state owned by the
 * caller. It follows the same pattern as the confirm-password button, but its state is separate,
 * so each field's visibility toggles on its own.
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

internal class RegisterScreenPasswordVisibilityButton(private val passwordVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Negating the current value flips the state on each tap, and the write causes
        // recomposition.
        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
            Icon(
                imageVector = if (passwordVisible.value) JalveVanIcons.Input.visibilityOff else JalveVanIcons.Input.visibility,
                contentDescription = null,
                modifier = Modifier.size(size = JalveVanDimens.Icon.md),
                tint = JalveVanColors.Text.hint,
            )
        }
    }
}
