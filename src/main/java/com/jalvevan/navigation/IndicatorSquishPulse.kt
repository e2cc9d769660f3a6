/*
 * Plays one squish pulse: the squish value jumps to 1, then eases back to 0 over 420 ms.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class IndicatorSquishPulse(
    private val indicatorSquish: Animatable<Float, AnimationVector1D>
) {
    suspend fun invoke() {
        // Snapping first cancels any pulse still running and restarts this one from full.
        indicatorSquish.snapTo(1f)
        indicatorSquish.animateTo(0f, tween(420, easing = FastOutSlowInEasing))
    }
}
