/*
 * Holds the cancel label for the phone binding screen as one reusable Compose content lambda.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * The RowScope receiver fits a Material 3 button's content slot, and the hint color plays down
 * cancelling.
 */
internal val bindPhoneCancelButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel),
        color = JalveVanColors.Text.hint,
    )
}
