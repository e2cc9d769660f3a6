/*
 * Draws the submit button's label from the shared profile edit state. While the state reports
 * loading it shows a small white spinner in place of the text. Otherwise it shows the localized
 * submit string in the large, medium-weight style.
 */
package com.jalvevan.feature.profile.presentation.edit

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
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Holds the State object rather than its value, so reading uiState.value inside invoke recomposes
 * the label whenever the view model changes it.
 */
internal class ButtonLabelContent(
    private val uiState: State<ProfileEditUiState>,
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope,
    ) {
        // The spinner and the text never appear together, so the label cannot be read while a save
        // is loading.
        if (uiState.value.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = Color.White,
            )
        } else {
            Text(
                text = stringResource(R.string.submit),
                fontSize = (JalveVanDimens.TextSize.lg),
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
