/*
 * Shows the authentication status text from the profile edit UI state as a hint-colored,
 * medium-size line.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** 认证状态文本 */
internal class ProfileEditAuthStatus(private val uiState: State<ProfileEditUiState>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading uiState.value inside invoke makes this text recompose whenever the state
        // changes.
        Text(
            text = uiState.value.authStatusText,
            color = JalveVanColors.Text.hint,
            fontSize = JalveVanDimens.TextSize.md,
        )
    }
}
