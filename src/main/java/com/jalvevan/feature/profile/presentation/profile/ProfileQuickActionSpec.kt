/*
 * Groups an icon, its tint color, a title and a click callback into one value.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class ProfileQuickActionSpec(
    val icon: ImageVector,
    val iconColor: Color,
    val title: String,
    val onClick: () -> Unit,
)
