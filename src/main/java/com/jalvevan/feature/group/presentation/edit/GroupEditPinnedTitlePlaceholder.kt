/*
 * Wraps the title field's editable text in an end-aligned Box and shows a fixed hint in the
 * disabled text colour while the stored title is empty.
 */
package com.jalvevan.feature.group.presentation.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
internal fun GroupEditPinnedTitlePlaceholder(
    uiState: State<GroupEditUiState>,
    inner: @Composable () -> Unit,
) {
    Box(contentAlignment = Alignment.CenterEnd) {
        if (uiState.value.pinnedLinkTitle.isEmpty()) {
            Text(
                text = "示例公司官网",
                color = JalveVanColors.Text.disabled,
            )
        }
        // inner() is drawn after the hint, so typed text sits above it, and both align to the end.
        inner()
    }
}
