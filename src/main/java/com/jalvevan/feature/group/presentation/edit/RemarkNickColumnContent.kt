/*
 * Renders the group-edit remark nickname as a right-aligned, single-line field with a length hint
 * underneath. The text is read from uiState and every edit is sent to viewModel.updateRemarkNick,
 * so what is shown changes only when the view model updates the state. The caller's interaction
 * source feeds remarkNickFocused, which shows or hides the hint line.
 */
package com.jalvevan.feature.group.presentation.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanFocusedLengthHintLine
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
internal fun RemarkNickColumnContent(
    remarkNickInteraction: MutableInteractionSource,
    remarkNickFocused: State<Boolean>,
    ruleGroupMyNick: String,
    viewModel: GroupEditViewModel,
    uiState: State<GroupEditUiState>,
) { Column(
    verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
    horizontalAlignment = Alignment.End,
) {
// This is a controlled field: its value always comes from uiState, so an edit that the view model
// does not store is not shown.
BasicTextField(
    value = uiState.value.remarkNickName,
    onValueChange = { viewModel.updateRemarkNick(it) },
    modifier = Modifier.fillMaxWidth(),
    singleLine = true,
    textStyle = TextStyle(
        fontSize = JalveVanDimens.TextSize.md,
        color = JalveVanColors.Text.primary,
        textAlign = TextAlign.End,
    ),
    interactionSource = remarkNickInteraction,
    decorationBox = { inner ->
        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.fillMaxWidth().padding(vertical = JalveVanDimens.Spacing.xs)
        ) {
            // The hint text appears only while the nickname is empty. inner() still runs, so the
            // cursor stays visible over the hint.
            if (uiState.value.remarkNickName.isEmpty()) {
                Text(
                    text = stringResource(R.string.group_edit_remark_nick_hint),
                    fontSize = JalveVanDimens.TextSize.md,
                    color = JalveVanColors.Text.hint,
                    textAlign = TextAlign.End,
                )
            }
            inner()
        }
    },
)
// Length comes from String.length, so "abc" shows 3 against 18. The line is shown only while the
// field is focused, and nothing here stops longer input.
JalveVanFocusedLengthHintLine(
    visible = remarkNickFocused.value,
    ruleText = ruleGroupMyNick,
    currentLength = uiState.value.remarkNickName.length,
    maxLength = 18,
    textAlign = TextAlign.End,
)
}
}
