package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

internal val BrandBlue = Color(0xFF1677FF)

@Composable
private fun PasswordInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    visible: Boolean,
    onToggleVisible: () -> Unit,
    imeAction: ImeAction,
    keyboardActions: KeyboardActions = KeyboardActions.Default
) {
    // The same remembered source goes to the text field and is read here, so the container's
    // focused look follows the field's focus. A new source on each recomposition would lose that
    // state.
    val interactionSource = remember { MutableInteractionSource() }
    AuthInputContainer(focused = interactionSource.collectIsFocusedAsState().value) {
        // A null description leaves this icon out of accessibility announcements.
        Icon(
            JalveVanIcons.User.lock,
            contentDescription = null,
            Modifier.size(20.dp),
            BrandBlue
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the field whatever width the icon, spacer and toggle leave. The text is
        // masked unless visible is true.
        AuthBasicTextField(
            value,
            onValueChange,
            Modifier.weight(1f),
            placeholder,
            KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
            interactionSource = interactionSource,
            visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardActions = keyboardActions
        )
        // Visibility lives with the caller, so the toggle only reports the tap. The icon changes
        // once the caller passes the new value back.
        IconButton(onToggleVisible, Modifier.size(36.dp)) {
            ToggleVisibilityIcon(visible)
        }
    }
}

@Composable
private fun PasswordLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 10.dp),
        color = JalveVanColors.Text.primary,
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium
    )
}
