/*
 * Places a text field's inner content in an end-aligned box and shows a disabled-colour group-name
 * hint while the state's name is empty.
 */
package com.jalvevan.feature.group.presentation.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
fun GroupEditNameField(
    uiState: State<GroupEditUiState>,
    inner: @Composable () -> Unit,
) {
    Box(contentAlignment = Alignment.CenterEnd) {
        // The check reads the name from the UI state, not from the field, so the hint goes away as
        // soon as the state holds any character.
        if (uiState.value.name.isEmpty()) {
            Text(
                text = stringResource(R.string.input_group_name),
                color = JalveVanColors.Text.disabled,
                fontSize = JalveVanDimens.TextSize.md,
            )
        }
        // Drawn after the hint, so the typed text sits on top at the same end alignment.
        inner()
    }
}
