/*
 * Shows the emoji_search_hint string at the theme's md text size, as a composable slot with no
 * receiver and no color of its own.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

internal val EmojiPanelLambda4: @Composable (() -> Unit) = {
    Text(
        text = stringResource(R.string.emoji_search_hint),
        fontSize = JalveVanDimens.TextSize.md,
    )
}
