/*
 * Handles double taps on the preview screen, toggling zoom between 1 and 2.5 and recentring;
 * single taps trigger nothing here.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.imagePreviewScreenTapGestures(
    scale: MutableFloatState,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    // A scale above 1.5 returns to 1; any other, including 0.5, becomes 2.5.
    detectTapGestures(
        onDoubleTap = {
            scale.floatValue = if (scale.floatValue > 1.5f) 1f else 2.5f
            offsetX.floatValue = 0f
            offsetY.floatValue = 0f
        },
    )
}
