/*
 * Graphics-layer block that flattens the indicator vertically in step with the squish value.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class IndicatorSquishScale(
    private val indicatorSquish: Animatable<Float, AnimationVector1D>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Squish 1 gives scaleY 0.92 and squish 0 gives 1, so the indicator is at most 8% shorter.
        graphicsLayer.scaleY = 1f - indicatorSquish.value * 0.08f
    }
}
