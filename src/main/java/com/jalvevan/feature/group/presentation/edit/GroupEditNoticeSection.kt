/*
 * Renders the group-notice editor: a multi-line, end-aligned text field that shows up to four
 * lines sits above a length hint line. The text and the editable flag come from the
 * GroupEditUiState in uiStateDelegate. Each edit goes straight to viewModel.onNoticeChange. The
 * hint appears only as noticeFocusedDelegate reports. The decoration box puts a placeholder and
 * the inner field together in one top-end aligned Box.
 */
package com.jalvevan.feature.group.presentation.edit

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

internal class GroupEditNoticeSection(
    private val viewModel: GroupEditViewModel,
    private val noticeInteraction: MutableInteractionSource,
    private val ruleGroupNotice: String,
    private val uiStateDelegate: State<GroupEditUiState>,
    private val noticeFocusedDelegate: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
            horizontalAlignment = Alignment.End,
        ) {
            // maxLines = 4 limits how many lines the field shows, not how long the notice may be;
            // the 200 given to the hint is only the number it displays.
            BasicTextField(
                value = groupEditUiState(uiStateDelegate).notice,
                onValueChange = viewModel::onNoticeChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = groupEditUiState(uiStateDelegate).canEditNotice,
                textStyle = TextStyle(
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md,
                    textAlign = TextAlign.End,
                ),
                singleLine = false,
                maxLines = 4,
                interactionSource = noticeInteraction,
                decorationBox = { inner ->
                    // Placeholder shown only while the notice is empty and editable
                    Box(contentAlignment = Alignment.TopEnd) {
                        // With an empty notice and canEditNotice false, the Box holds only the
                        // empty inner field. As soon as notice has one character, the placeholder
                        // is dropped.
                        if (groupEditUiState(uiStateDelegate).notice.isEmpty() && groupEditUiState(uiStateDelegate).canEditNotice) {
                            Text(
                                stringResource(R.string.input_group_notice),
                                color = JalveVanColors.Text.disabled,
                                fontSize = JalveVanDimens.TextSize.md,
                                textAlign = TextAlign.End,
                            )
                        }
                        // inner() is called after the placeholder, so the typed text is drawn in
                        // the same top-end spot. Without this call the editable text would not be
                        // shown at all.
                        inner()
                    }
                },
            )
            // The hint shows the notice length against 200, for example 150 against 200, and
            // nothing here cuts longer text.
            JalveVanFocusedLengthHintLine(
                visible = noticeFocused(noticeFocusedDelegate),
                ruleText = ruleGroupNotice,
                currentLength = groupEditUiState(uiStateDelegate).notice.length,
                maxLength = 200,
                textAlign = TextAlign.End,
            )
        }
    }
}
