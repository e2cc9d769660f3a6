/*
 * Renders the label that confirms unregistering in the danger status color at medium weight, so
 * the destructive choice stands apart from the hint-colored cancel label.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
private fun RowScope.ConfirmUnregisterLabel() {
    Text(stringResource(R.string.security_confirm_unregister), color = JalveVanColors.Status.danger, fontWeight = FontWeight.Medium)
}
