/*
 * Fills the captcha submit button with either a progress spinner or the confirm label, chosen by
 * the isCaptchaSubmitting flag in the shared UI state.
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
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

private class CaptchaSubmitButtonContent(
    private val uiState: State<BindPhoneUiState>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading uiState.value here subscribes this composable, so the content switches as soon
        // as the flag flips.
        if (uiState.value.isCaptchaSubmitting) {
            // The spinner and the label share the primary color, so only the content changes while
            // submitting.
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = JalveVanColors.Primary.main,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = stringResource(R.string.confirm),
                color = JalveVanColors.Primary.main,
            )
        }
    }
}
