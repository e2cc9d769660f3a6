/*
 * Applies pinch zoom and drag pan on the preview screen; scale stays within 0.5–5 and pan
 * accumulates only above scale 1.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.imagePreviewScreenTransformGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    detectTransformGestures { _, pan, zoom, _ ->
        scale.floatValue = (scale.floatValue * zoom).coerceIn(0.5f, 5f)
        if (scale.floatValue > 1f) {
            offsetX.floatValue += pan.x
            offsetY.floatValue += pan.y
        } else {
            offsetX.floatValue = 0f
            // Dropping to scale 1 or below discards any pan; pinching 1.2 by 0.8 gives 0.96 and
            // zeroes the offsets.
            offsetY.floatValue = 0f
        }
    }
}
