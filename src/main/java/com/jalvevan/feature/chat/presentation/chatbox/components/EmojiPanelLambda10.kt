/*
 * Composable content for a row-scoped slot that shows the core UI string emoji_custom_top as Text
 * with default styling and color.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R

internal val EmojiPanelLambda10: @Composable ((RowScope.() -> Unit)) = {
    Text(stringResource(R.string.emoji_custom_top))
}
