/*
 * Picks the button text from the loading flag of the shared form state, so the label shows
 * submitting wording while a request is running and confirm wording otherwise.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
fun RowScope.ChangePasswordButtonLabel(uiState: State<ChangePasswordUiState>) {
    // Reading uiState.value inside the composable subscribes it to the state, so the label
    // recomposes when isLoading flips.
    val label = if (uiState.value.isLoading) {
        stringResource(R.string.password_submitting)
    } else {
        stringResource(R.string.password_confirm_change)
    }
    Text(
        text = label,
        fontSize = JalveVanDimens.TextSize.lg,
        fontWeight = FontWeight.Medium
    )
}
