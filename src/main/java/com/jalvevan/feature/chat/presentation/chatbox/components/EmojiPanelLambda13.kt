/*
 * Draws the search navigation icon at the theme's large icon size in the primary text color, as a
 * no-argument composable slot.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal val EmojiPanelLambda13: @Composable (() -> Unit) = {
    Icon(
        imageVector = JalveVanIcons.Navigation.search,
        contentDescription = null,
        modifier = Modifier.size(JalveVanDimens.Icon.lg),
        tint = JalveVanColors.Text.primary,
    )
}
