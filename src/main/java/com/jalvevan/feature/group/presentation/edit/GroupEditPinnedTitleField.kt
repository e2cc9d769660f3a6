/*
 * Renders a single-line, right-aligned input for the pinned link title and reports focus and press
 * events through the caller's interaction source. The decoration box wraps the editable text in
 * GroupEditPinnedTitlePlaceholder, which shows a hint while the title is empty.
 */
package com.jalvevan.feature.group.presentation.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
internal fun GroupEditPinnedTitleField(
    viewModel: GroupEditViewModel,
    pinnedTitleInteraction: MutableInteractionSource,
    uiState: State<GroupEditUiState>,
) {
    // The field is controlled: typed text goes to onPinnedLinkTitleChange and appears only after
    // the view model writes it back into uiState.
    BasicTextField(
        value = uiState.value.pinnedLinkTitle,
        onValueChange = viewModel::onPinnedLinkTitleChange,
        textStyle = TextStyle(
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md,
            textAlign = TextAlign.End,
        ),
        singleLine = true,
        interactionSource = pinnedTitleInteraction,
        decorationBox = { inner ->
            GroupEditPinnedTitlePlaceholder(uiState = uiState, inner = inner)
        },
        modifier = Modifier.fillMaxWidth(),
    )
}
