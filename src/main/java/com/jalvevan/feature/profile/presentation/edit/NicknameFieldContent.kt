/*
 * Renders a right-aligned column with the nickname text field above a length hint. The field and
 * the hint both read uiState.value.nickName, and the hint's visibility reads
 * nickNameFocused.value. Because these States are read inside invoke, the column recomposes when
 * either one changes. Edits are not held locally but passed through NicknameChange to the view
 * model.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.jalvevan.core.ui.component.JalveVanFocusedLengthHintLine
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 昵称输入框及其长度提示。
 */
internal class NicknameFieldContent(
    private val source: MutableInteractionSource,
    private val ruleNickName: String,
    private val uiState: State<ProfileEditUiState>,
    private val viewModel: ProfileEditViewModel,
    private val nickNameFocused: State<Boolean>
) {

    @Composable
    fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
            horizontalAlignment = Alignment.End
        ) {
            // The text shown is whatever uiState holds, so a keystroke appears only once the view
            // model writes the new nickname back into that state.
            BasicTextField(
                value = uiState.value.nickName,
                onValueChange = NicknameChange(viewModel),
                modifier = Modifier.fillMaxWidth(),
                readOnly = false,
                textStyle = TextStyle(
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md,
                    textAlign = TextAlign.End
                ),
                singleLine = true,
                interactionSource = source,
                decorationBox = { inner -> NicknameDecoration(uiState).invoke(inner) }
            )
            // The count is String.length, which counts UTF-16 units, so "Ana" shows 3 of 10 and a
            // single emoji counts as 2. The limit of 10 goes to the hint only, not to the field.
            JalveVanFocusedLengthHintLine(
                visible = nickNameFocused.value,
                ruleText = ruleNickName,
                currentLength = uiState.value.nickName.length,
                maxLength = 10,
                textAlign = TextAlign.End
            )
        }
    }
}
