/*
 * Renders the cancel label for a button row, using the shared cancel string in the theme's hint
 * color so it reads as secondary.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
private fun RowScope.CancelLabel() {
    Text(stringResource(R.string.cancel), color = JalveVanColors.Text.hint)
}
