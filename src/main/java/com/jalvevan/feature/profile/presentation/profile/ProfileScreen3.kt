/*
 * Shows a failure notice inside a section card: a semibold title, a small spacer, then a muted
 * explanatory message.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanSpacing

/**
 * ProfileScreenUserItem renders this when there is no user and loading has finished; the card
 * offers no retry action.
 */
@Composable
fun ProfileLoadFailedCard() {
    ProfileSectionCard {
        Text(
            text = stringResource(R.string.profile_load_failed_title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(modifier = Modifier.height(JalveVanSpacing.sm))
        Text(
            text = stringResource(R.string.profile_load_failed_message),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
