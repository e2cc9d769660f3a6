package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.Composable

/**
 * Held once, so the same lambda instance is reused on every composition.
 */
internal object TopMessageBarLambdas {
    /** Close icon for the top message bar. */
    val closeIcon: @Composable () -> Unit = { TopMessageBarCloseIcon() }
}
