package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each lambda is built once, so callers pass the same instance on every composition. The RowScope
 * receiver fits a Material3 button content slot.
 */
internal object LocationPickerDialogLambdas {
    /** Cancel button content for the location picker dialog. */
    val cancelButtonContent: @Composable RowScope.() -> Unit = { LocationPickerCancelText() }

    /** Button content for sending the current location. */
    val sendCurrentButtonContent: @Composable RowScope.() -> Unit = { LocationPickerSendCurrentLabel() }
}
