/*
 * Draws the inside of the register button, showing a small spinner in place of the label while a
 * request is running.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
internal fun RowScope.RegisterButtonContent(uiState: State<RegisterUiState>) {
    // The state value is read here, so the content recomposes when loading starts or ends, and the
    // spinner and the label never show at the same time.
    if (uiState.value.isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(JalveVanDimens.Icon.lg),
            color = JalveVanColors.Primary.onPrimary,
            strokeWidth = 2.dp,
        )
    } else {
        // The label text comes from the shared UI module's string resources.
        Text(
            text = stringResource(R.string.auth_register_now),
            fontSize = JalveVanDimens.TextSize.lg,
            fontWeight = FontWeight.Medium,
        )
    }
}
