/*
 * Animates the indicator's end edge to its target after a 70 ms wait, so it trails the edge that
 * moves first.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class IndicatorEndDelayed(
    private val indicatorEnd: Animatable<Float, AnimationVector1D>,
    private val targetEnd: Float
) {
    suspend fun invoke() {
        // The edge arrives 430 ms after the call: a 70 ms delay plus 360 ms of motion.
        indicatorEnd.animateTo(targetEnd, tween(360, delayMillis = 70, easing = FastOutSlowInEasing))
    }
}
