/*
 * Renders the group-creation notice input: a multi-line, end-aligned text field with a placeholder
 * while it is empty and a length hint line below it. Each edit goes to viewModel.updateNotice, and
 * the field shows whatever notice uiState then holds. The hint line is visible only while
 * noticeFocused is true, and it compares the notice length with 200.
 */
package com.jalvevan.feature.group.presentation.create

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
fun NoticeContent(
    noticeInteraction: MutableInteractionSource,
    ruleGroupNotice: String,
    uiState: State<GroupCreateUiState>,
    viewModel: GroupCreateViewModel,
    noticeFocused: State<Boolean>
) {
    // Reading uiState.value here ties this composition to the state, so a new notice from the view
    // model recomposes the field.
    val value = uiState.value.notice

    val noticeTextStyle = TextStyle(
        color = JalveVanColors.Text.primary,
        fontSize = JalveVanDimens.TextSize.md,
        textAlign = TextAlign.End
    )

    Column(
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
        horizontalAlignment = Alignment.End
    ) {
        // The field grows to five visible lines and scrolls after that; edits are not applied
        // locally, only forwarded to the view model.
        BasicTextField(
            value = value,
            onValueChange = { viewModel.updateNotice(it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = noticeTextStyle,
            singleLine = false,
            maxLines = 5,
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.TopEnd) {
                    // The placeholder is drawn only for an empty notice, and the TopEnd box puts
                    // it where the End-aligned text would start.
                    if (uiState.value.notice.isEmpty()) {
                        Text(
                            text = stringResource(R.string.group_notice_hint),
                            color = JalveVanColors.Text.disabled,
                            fontSize = JalveVanDimens.TextSize.md,
                            textAlign = TextAlign.End
                        )
                    }
                    // Called after the placeholder, so the real text and cursor are placed over
                    // it.
                    inner()
                }
            },
            interactionSource = noticeInteraction
        )
        // A 12-character notice gives currentLength 12 against maxLength 200.
        JalveVanFocusedLengthHintLine(
            visible = noticeFocused.value,
            ruleText = ruleGroupNotice,
            currentLength = uiState.value.notice.length,
            maxLength = 200,
            textAlign = TextAlign.End
        )
    }
}
