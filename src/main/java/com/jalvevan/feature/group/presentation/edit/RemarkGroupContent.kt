/*
 * Draws the group-remark editor as a composable function object: a single-line, end-aligned text
 * field with a length hint line under it. The field is controlled. Its text comes from uiState's
 * remarkGroupName, and edits go to the handler that remarkGroupNameChange builds from viewModel,
 * so typed text shows only after the state changes. The hint's visibility is read from
 * remarkGroupFocused, while the field reports its interactions to remarkGroupInteraction.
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvevan.core.ui.component.JalveVanFocusedLengthHintLine
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal class RemarkGroupContent(
  private val viewModel: GroupEditViewModel,
  private val remarkGroupInteraction: MutableInteractionSource,
  private val ruleGroupRemark: String,
  private val uiState: State<GroupEditUiState>,
  private val remarkGroupFocused: State<Boolean>,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // End alignment keeps the hint line flush with the right edge of the field's text.
    Column(
      modifier = Modifier,
      verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
      horizontalAlignment = Alignment.End,
    ) {
      BasicTextField(
        value = uiState.value.remarkGroupName,
        onValueChange = remarkGroupNameChange(viewModel),
        modifier = Modifier.fillMaxWidth(),
        textStyle =
          TextStyle(
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md,
            textAlign = TextAlign.End,
          ),
        singleLine = true,
        interactionSource = remarkGroupInteraction,
        decorationBox = { inner ->
          Box(modifier = Modifier, contentAlignment = Alignment.CenterEnd) {
            // The group's own name stands in as placeholder while no remark is set
            if (uiState.value.remarkGroupName.isEmpty()) {
              // For example, with an empty remark and a group name "Hiking", the field shows
              // "Hiking" greyed out, and the placeholder disappears once the first character is
              // typed.
              Text(
                text = uiState.value.name,
                color = JalveVanColors.Text.disabled,
                fontSize = JalveVanDimens.TextSize.md,
              )
            }
            // Called after the placeholder so the editable text and cursor draw on top of it
            // inside the Box.
            inner()
          }
        },
      )
      // Gets the rule text and the remark's current length, which is recomputed on each
      // recomposition.
      JalveVanFocusedLengthHintLine(
        visible = remarkGroupFocused.value,
        ruleGroupRemark,
        uiState.value.remarkGroupName.length,
        18,
        textAlign = TextAlign.End,
      )
    }
  }
}
