/*
 * Builds the remark-group input as a deferred composable: calling RemarkGroupField returns a
 * lambda, and only invoking that lambda emits an end-aligned single-line text field above a length
 * hint. The text comes from uiState.remarkGroupName, every edit goes to
 * viewModel.updateRemarkGroupName, and RemarkGroupPlaceholder supplies the decoration. The caller
 * owns interactionSource and can watch this field's focus through it.
 */
package com.jalvevan.feature.group.presentation.create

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

@Composable
internal fun RemarkGroupField(uiState: State<GroupCreateUiState>, viewModel: GroupCreateViewModel, interactionSource: MutableInteractionSource, remarkGroupFocused: State<Boolean>, hint: String): @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
        horizontalAlignment = Alignment.End,
    ) {
        // uiState.value is read inside the returned lambda, so the current name is picked up each
        // time the lambda composes, not when RemarkGroupField was called.
        BasicTextField(
            value = uiState.value.remarkGroupName,
            onValueChange = viewModel::updateRemarkGroupName,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            textStyle = TextStyle(
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
                textAlign = TextAlign.End,
            ),
            interactionSource = interactionSource,
            decorationBox = RemarkGroupPlaceholder(uiState),
        )

        // This line shows only while remarkGroupFocused is true. For a 5-character name it gets
        // currentLength 5 and maxLength 18, and nothing here stops input longer than 18.
        JalveVanFocusedLengthHintLine(
            visible = remarkGroupFocused.value,
            ruleText = hint,
            currentLength = uiState.value.remarkGroupName.length,
            maxLength = 18,
            textAlign = TextAlign.End,
        )
    }
}
