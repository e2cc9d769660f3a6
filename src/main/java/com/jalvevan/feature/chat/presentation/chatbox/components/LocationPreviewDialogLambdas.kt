package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Built once as a shared instance, with a RowScope receiver for button content slots.
 */
internal object LocationPreviewDialogLambdas {
    /** Cancel button content for the location preview dialog. */
    val cancelButtonContent: @Composable RowScope.() -> Unit = { LocationPreviewCancelText() }

    /** Button content for opening an external map. */
    val openExternalMapButtonContent: @Composable RowScope.() -> Unit = { LocationPreviewOpenExternalMapText() }
}
