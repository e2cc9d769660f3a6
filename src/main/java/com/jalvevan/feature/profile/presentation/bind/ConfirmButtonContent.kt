/*
 * Fills the bind-phone confirm button with a white progress spinner while isLoading is true, and
 * otherwise with the confirm label in 16 sp semibold.
 */
package com.jalvevan.feature.profile.presentation.bind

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
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

private class ConfirmButtonContent(
    private val uiState: State<BindPhoneUiState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading uiState.value subscribes this composable, so each change to isLoading swaps the
        // content on the next recomposition.
        if (uiState.value.isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = JalveVanColors.Background.white,
                strokeWidth = 2.dp,
            )
        } else {
            // With no explicit color, the label takes the surrounding content color, unlike the
            // spinner's fixed white.
            Text(
                text = stringResource(R.string.bind_phone_confirm),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
