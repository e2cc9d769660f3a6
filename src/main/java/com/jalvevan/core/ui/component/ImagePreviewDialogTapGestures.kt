/*
 * Handles taps on the dialog preview: a single tap calls onDismiss, and a double tap toggles zoom
 * and recentres the image.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.imagePreviewDialogTapGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState,
    onDismiss: () -> Unit
) {
    // On a double tap, a scale above 1.5 becomes 1 and any other becomes 2.5, so the two
    // alternate; offsets go to 0.
    detectTapGestures(
        onTap = { onDismiss() },
        onDoubleTap = {
            scale.floatValue = if (scale.floatValue > 1.5f) 1f else 2.5f
            offsetX.floatValue = 0f
            offsetY.floatValue = 0f
        },
    )
}
