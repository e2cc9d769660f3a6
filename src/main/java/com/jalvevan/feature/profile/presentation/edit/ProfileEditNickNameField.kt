/*
 * Wraps a text field's inner input in a Box aligned to the end. When the nickname in the UI state
 * is empty, it also shows a disabled-color placeholder hint.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** 自定义内层输入框 — 带占位提示文本 */
internal class ProfileEditNickNameField(private val uiState: State<ProfileEditUiState>) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier, contentAlignment = Alignment.CenterEnd) {
            // Only an empty nickName shows the hint; any character, even a space, hides it.
            if (uiState.value.nickName.isEmpty()) {
                Text(
                    text = stringResource(R.string.edit_nickname_hint),
                    color = JalveVanColors.Text.disabled,
                    fontSize = JalveVanDimens.TextSize.md,
                )
            }
            // The inner field is always drawn after the hint in the same Box, so it overlaps the
            // placeholder and stays editable with its cursor.
            innerTextField()
        }
    }
}
