/*
 * Renders the single-line remark nickname input for group creation, end-aligned, with a length
 * hint line beneath it. The edit handler and decoration come from remarkNickChange(viewModel) and
 * remarkNickDecoration(uiState), while the shown value is read from uiState's remarkNickName. The
 * hint appears only while remarkNickFocused is true, and it measures the nickname against 18.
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
fun RemarkNickContent(
    remarkNickInteraction: MutableInteractionSource,
    ruleGroupMyNick: String,
    uiState: State<GroupCreateUiState>,
    viewModel: GroupCreateViewModel,
    remarkNickFocused: State<Boolean>
) {
    // Reading state here recomposes the field whenever the view model publishes a new
    // remarkNickName.
    val value = uiState.value.remarkNickName

    val remarkNickTextStyle = TextStyle(
        color = JalveVanColors.Text.primary,
        fontSize = JalveVanDimens.TextSize.md,
        textAlign = TextAlign.End
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
        horizontalAlignment = Alignment.End
    ) {
        // singleLine keeps the nickname on one line, so no maxLines is given here.
        BasicTextField(
            value = value,
            onValueChange = remarkNickChange(viewModel),
            modifier = Modifier.fillMaxWidth(),
            textStyle = remarkNickTextStyle,
            singleLine = true,
            interactionSource = remarkNickInteraction,
            decorationBox = remarkNickDecoration(uiState)
        )
        // A nickname of 4 characters gives currentLength 4 against maxLength 18.
        JalveVanFocusedLengthHintLine(
            visible = remarkNickFocused.value,
            ruleText = ruleGroupMyNick,
            currentLength = uiState.value.remarkNickName.length,
            maxLength = 18,
            textAlign = TextAlign.End
        )
    }
}
