/*
 * Animates the indicator's end edge to its target in 220 ms with no delay, so it leads when the
 * selection moves right.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

internal class IndicatorEndFast(
    private val indicatorEnd: Animatable<Float, AnimationVector1D>,
    private val targetEnd: Float
) {
    suspend fun invoke() {
        // Finishing in 220 ms, against the trailing edge's 430, briefly stretches the indicator.
        indicatorEnd.animateTo(targetEnd, tween(220, easing = FastOutSlowInEasing))
    }
}
