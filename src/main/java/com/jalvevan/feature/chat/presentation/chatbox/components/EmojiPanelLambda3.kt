/*
 * Draws the delete action icon at the theme's large icon size in the secondary text color.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal val EmojiPanelLambda3: @Composable (() -> Unit) = {
    Icon(
        imageVector = JalveVanIcons.Action.delete,
        contentDescription = stringResource(R.string.delete),
        modifier = Modifier.size(JalveVanDimens.Icon.lg),
        tint = JalveVanColors.Text.secondary,
    )
}
