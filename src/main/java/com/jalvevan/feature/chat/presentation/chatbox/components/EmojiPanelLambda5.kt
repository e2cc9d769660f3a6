/*
 * Draws the search navigation icon with the localized search label, tinted in the secondary text
 * color.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

internal val EmojiPanelLambda5: @Composable (() -> Unit) = {
    Icon(
        imageVector = JalveVanIcons.Navigation.search,
        contentDescription = stringResource(R.string.search),
        tint = JalveVanColors.Text.secondary,
    )
}
