/*
 * Shows the user name from the profile edit UI state as read-only, hint-colored, medium-size text.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** 用户名 — 只读展示，不可编辑 */
internal class ProfileEditUserName(private val uiState: State<ProfileEditUiState>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The value is only read here, never written back, and the text recomposes when uiState
        // changes.
        Text(
            text = uiState.value.userName,
            color = JalveVanColors.Text.hint,
            fontSize = JalveVanDimens.TextSize.md,
        )
    }
}
