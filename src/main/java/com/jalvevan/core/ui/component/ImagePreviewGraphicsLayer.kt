/*
 * Applies a zoom and pan held in three float states to a Compose graphics layer; the states are
 * read each time the layer block runs, so callers change the view only by writing them.
 */
package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ImagePreviewGraphicsLayer(
    private val scaleState: MutableFloatState,
    private val offsetXState: MutableFloatState,
    private val offsetYState: MutableFloatState
) : (androidx.compose.ui.graphics.GraphicsLayerScope) -> Unit {
    override operator fun invoke(graphicsLayer: androidx.compose.ui.graphics.GraphicsLayerScope) {
        // One scale value drives both axes, so zoom keeps the aspect ratio.
        graphicsLayer.scaleX = scaleState.floatValue
        graphicsLayer.scaleY = scaleState.floatValue
        graphicsLayer.translationX = offsetXState.floatValue
        graphicsLayer.translationY = offsetYState.floatValue
    }
}
