/*
 * Applies one zoom factor and a pan offset to a graphics layer, read from three mutable float
 * states whenever the layer block runs.
 */
package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ImagePreviewDialogGraphicsLayer(
    private val scale: MutableFloatState,
    private val offsetX: MutableFloatState,
    private val offsetY: MutableFloatState
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.apply {
            // Both axes share one scale, which keeps the aspect ratio.
            scaleX = scale.floatValue
            scaleY = scale.floatValue
            translationX = offsetX.floatValue
            translationY = offsetY.floatValue
        }
    }
}
