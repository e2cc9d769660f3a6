package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.jalvevan.feature.R

/**
 * This R is com.jalvevan.feature.R, not the core UI R the sibling lambdas use. Fit scales the
 * drawable without changing its aspect ratio.
 */
internal val EmojiPanelLambda2: @Composable (() -> Unit) = {
    Image(
        painter = painterResource(R.drawable.emoji_tab_custom_fav),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Fit,
    )
}
