/*
 * Builds the row content of the group-creation submit button from the screen's UI state. The
 * lambda reads uiState.value during composition, so a change to isLoading recomposes the button
 * and swaps its content.
 */
package com.jalvevan.feature.group.presentation.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens.TextSize

// Submit button content: a progress indicator while loading, otherwise the submit label.
internal fun groupCreateSubmitButtonContent(
    uiState: State<GroupCreateUiState>
): @Composable RowScope.() -> Unit = {
    if (uiState.value.isLoading) {
        // A fixed 24dp size keeps the spinner small inside the button instead of its default size.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White
        )
    } else {
        // The label comes from the shared core UI strings and uses the theme's large text size.
        Text(
            text = stringResource(R.string.submit),
            fontSize = TextSize.lg,
            fontWeight = FontWeight.Medium
        )
    }
}
