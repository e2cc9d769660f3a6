/*
 * Draws the selection marker for a favorite row. A selected row gets a filled check circle in the
 * primary colour; any other row gets a plain circle in the disabled text colour.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

private class FavoriteRowIcon(
    private val isSelected: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // contentDescription is null, so screen readers skip this icon and do not announce the
        // selection state.
        Icon(
            imageVector = if (isSelected) Icons.Filled.CheckCircle else Icons.Filled.Circle,
            contentDescription = null,
            modifier = Modifier.size(JalveVanDimens.Icon.lg),
            tint = if (isSelected) {
                JalveVanColors.Primary.main
            } else {
                JalveVanColors.Text.disabled
            }
        )
    }
}
