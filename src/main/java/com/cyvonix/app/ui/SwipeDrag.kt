package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Drags the swipe button by [dragAmount] pixels, clamped to the range
 * [-buttonWidthPx, 0f].
 */
suspend fun swipeDrag(
    offsetX: Animatable<Float, AnimationVector1D>,
    dragAmount: Float,
    buttonWidthPx: Float
) {
    // With width 120, offset -100 plus drag -50 clamps to -120; a negative width makes coerceIn
    // throw.
    val newOffset = (offsetX.value + dragAmount).coerceIn(-buttonWidthPx, 0f)
    offsetX.snapTo(newOffset)
}
