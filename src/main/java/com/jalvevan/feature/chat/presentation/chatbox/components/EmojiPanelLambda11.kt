/*
 * Shows the same emoji_custom_delete_confirm string as EmojiPanelLambda1, but in the theme's error
 * status color.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * The RowScope receiver matches the content type that Material3 buttons take, so it can fill such
 * a slot.
 */
internal val EmojiPanelLambda11: @Composable ((RowScope.() -> Unit)) = {
    Text(
        text = stringResource(R.string.emoji_custom_delete_confirm),
        color = JalveVanColors.Status.error,
    )
}
