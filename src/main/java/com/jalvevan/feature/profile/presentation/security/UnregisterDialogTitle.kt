/*
 * Renders the unregister confirmation dialog's title in the primary text color at semibold weight,
 * the same weight the security card header uses for its title.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
private fun UnregisterDialogTitle() {
    Text(stringResource(R.string.security_unregister_confirm_title), color = JalveVanColors.Text.primary, fontWeight = FontWeight.SemiBold)
}
