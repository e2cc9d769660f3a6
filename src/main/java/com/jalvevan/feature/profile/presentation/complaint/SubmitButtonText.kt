/*
 * Builds the submit button's label as a composable RowScope lambda. Because it reads uiState.value
 * inside the lambda, the label is chosen again on each recomposition and follows isLoading.
 */
package com.jalvevan.feature.profile.presentation.complaint

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

// 提交按钮文字，提交中时显示提交中提示
internal fun SubmitButtonText(
    uiState: State<ComplaintInitiateUiState>
): @Composable RowScope.() -> Unit = {
    val buttonText: String = if (uiState.value.isLoading) {
        // While loading, the shared password-submitting string is reused; otherwise the complaint
        // submit text is shown.
        stringResource(R.string.password_submitting)
    } else {
        stringResource(R.string.complaint_submit)
    }
    Text(
        text = buttonText,
        fontSize = JalveVanDimens.TextSize.lg,
        fontWeight = FontWeight.Medium
    )
}
