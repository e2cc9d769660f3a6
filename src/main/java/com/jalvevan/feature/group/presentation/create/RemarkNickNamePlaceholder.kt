/*
 * Gives a remark-nickname field its decoration box, which layers a grey placeholder and the inner
 * text field at the end edge.
 */
package com.jalvevan.feature.group.presentation.create

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
internal fun RemarkNickNamePlaceholder(uiState: State<GroupCreateUiState>): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.CenterEnd) {
        // Shown only while remarkNickName is empty. It repeats userNickName, or the
        // input_my_nickname string when that is also empty.
        if (uiState.value.remarkNickName.isEmpty()) {
            Text(
                text = uiState.value.userNickName.ifEmpty {
                    stringResource(R.string.input_my_nickname)
                },
                color = JalveVanColors.Text.disabled,
                fontSize = JalveVanDimens.TextSize.md,
            )
        }
        // Called even when the placeholder is drawn, so the field keeps its editable surface.
        innerTextField()
    }
}
