/*
 * Turns pinch and drag gestures into zoom and pan, clamping scale to 0.5–5 and panning only while
 * zoomed in.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.imagePreviewDialogTransformGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // Zoom multiplies the current scale: 4 × 1.5 = 6, which is clamped to 5.
    detectTransformGestures { _, pan, zoom, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(0.5f, 5f)
        if (scale.floatValue > 1f) {
            offsetX.floatValue += pan.x
            offsetY.floatValue += pan.y
        } else {
            // At scale 1 or below, offsets reset so the image stays centred.
            offsetX.floatValue = 0f
            offsetY.floatValue = 0f
        }
    }
}
