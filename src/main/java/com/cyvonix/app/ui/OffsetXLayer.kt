/*
 * Graphics-layer block that copies the animated horizontal offset into translationX; the value is
 * read when the layer block runs, not during composition.
 */
package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

class OffsetXLayer(private val offsetX: Animatable<Float, AnimationVector1D>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationX = offsetX.value
    }
}
