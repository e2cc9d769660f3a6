/*
 * Gives the remark-group field its decoration box, which layers a grey placeholder and the real
 * text field, both aligned to the end edge.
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
internal fun RemarkGroupPlaceholder(uiState: State<GroupCreateUiState>): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Box(contentAlignment = Alignment.CenterEnd) {
        // The placeholder shows only while no remark is typed and falls back to the group name.
        // For example, an empty remark with groupName "Team" shows "Team", and if both are empty
        // the string resource is shown.
        if (uiState.value.remarkGroupName.isEmpty()) {
            Text(
                text = uiState.value.groupName.ifEmpty {
                    stringResource(R.string.group_remark_hint)
                },
                color = JalveVanColors.Text.disabled,
                fontSize = JalveVanDimens.TextSize.md,
            )
        }
        // innerTextField is always called, so the field can still be edited while the placeholder
        // is visible.
        innerTextField()
    }
}
