/*
 * Animates the indicator's start edge to its target after a 70 ms wait, so it trails the edge that
 * moves first.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class IndicatorStartDelayed(
    private val indicatorStart: Animatable<Float, AnimationVector1D>,
    private val targetStart: Float
) {
    suspend fun invoke() {
        // The edge arrives 430 ms after the call: a 70 ms delay plus 360 ms of motion.
        indicatorStart.animateTo(targetStart, tween(360, delayMillis = 70, easing = FastOutSlowInEasing))
    }
}
