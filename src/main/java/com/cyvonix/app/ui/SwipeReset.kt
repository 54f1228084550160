package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Animates the swipe button back to its resting position (offset 0f) regardless of current value.
 */
suspend fun swipeReset(offsetX: Animatable<Float, AnimationVector1D>) {
    // Suspends about 200 ms; another animateTo or snapTo on offsetX interrupts it.
    offsetX.animateTo(0f, tween(200))
}
