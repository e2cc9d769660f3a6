package com.jalvevan.core.ui.component

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Navigation icon of the preview screen's top bar; content is the back icon.
internal fun imagePreviewScreenBackButton(
    onBack: () -> Unit,
    content: @Composable () -> Unit
): @Composable () -> Unit = {
    IconButton(
        onClick = onBack,
        content = content,
    )
}
