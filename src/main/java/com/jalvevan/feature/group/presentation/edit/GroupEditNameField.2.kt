/*
 * Renders the group-name editor as a Composable that is invoked like a function: a single-line,
 * end-aligned text field sits above a length hint line inside an end-aligned column. The field's
 * text and enabled flag come from the GroupEditUiState held in uiStateDelegate. Edits go to a
 * NameChangeFunction built on the view model. The hint's visibility comes from
 * nameFocusedDelegate. nameInteraction is passed to the field, so whoever owns that source can
 * observe the field's interactions.
 */
package com.jalvevan.feature.group.presentation.edit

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

internal class GroupEditNameField(
    private val viewModel: GroupEditViewModel,
    private val nameInteraction: MutableInteractionSource,
    private val ruleGroupName: String,
    private val uiStateDelegate: State<GroupEditUiState>,
    private val nameFocusedDelegate: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
            horizontalAlignment = Alignment.End,
        ) {
            // The decoration comes from GroupEditNameField_decorationBox, which gets the same
            // state holder, and singleLine keeps the name on one line.
            BasicTextField(
                value = groupEditUiState(uiStateDelegate).name,
                onValueChange = NameChangeFunction(viewModel),
                modifier = Modifier.fillMaxWidth(),
                enabled = groupEditUiState(uiStateDelegate).canEditName,
                textStyle = TextStyle(
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md,
                    textAlign = TextAlign.End,
                ),
                singleLine = true,
                interactionSource = nameInteraction,
                decorationBox = GroupEditNameField_decorationBox(uiStateDelegate),
            )
            // The hint compares the name length against a fixed 18, for example a 7-character name
            // against 18, and nothing in this call cuts longer text.
            JalveVanFocusedLengthHintLine(
                visible = nameFocused(nameFocusedDelegate),
                ruleText = ruleGroupName,
                currentLength = groupEditUiState(uiStateDelegate).name.length,
                maxLength = 18,
                textAlign = TextAlign.End,
            )
        }
    }
}
