package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.Composable

/**
 * Has no receiver, so it fills a plain composable slot, not a RowScope.
 */
internal object MessageBubbleLambdas {
    /** Failed-status icon for a message bubble. */
    val failedStatusIcon: @Composable () -> Unit = { MessageBubbleFailedIcon() }
}
