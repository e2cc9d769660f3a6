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

/**
 * Trailing toggle of a password field. The caller owns the state and reads it for the field's
 * visual transformation, so a tap here shows or hides that field's text.
 */
@Composable
internal fun PasswordVisibilityIcon(visible: MutableState<Boolean>) {
    IconButton(onClick = { visible.value = !visible.value }) {
        // A shown password gets the "off" icon, the state a tap switches to.
        Icon(
            imageVector = if (visible.value) JalveVanIcons.Input.visibilityOff else JalveVanIcons.Input.visibility,
            contentDescription = null,
            modifier = Modifier.size(JalveVanDimens.Icon.md),
            tint = JalveVanColors.Text.hint,
        )
    }
}
