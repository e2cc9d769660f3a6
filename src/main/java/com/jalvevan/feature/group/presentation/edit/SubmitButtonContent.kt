/*
 * Fills the submit button's row with either a spinner or the submit label, chosen by
 * uiState.isSubmitting on each recomposition. Because it is a RowScope extension, it can only be
 * called inside a row, such as a button's content slot.
 */
package com.jalvevan.feature.group.presentation.edit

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
private fun RowScope.SubmitButtonContent(
    uiState: State<GroupEditUiState>,
) {
    // While a submit is running, a small spinner in the on-primary colour takes the place of the
    // label.
    if (uiState.value.isSubmitting) {
        CircularProgressIndicator(
            modifier = Modifier.size(JalveVanDimens.Icon.lg),
            strokeWidth = 2.dp,
            color = JalveVanColors.Primary.onPrimary,
        )
    } else {
        Text(
            text = stringResource(R.string.submit),
            fontSize = JalveVanDimens.TextSize.lg,
            fontWeight = FontWeight.Medium,
        )
    }
}
