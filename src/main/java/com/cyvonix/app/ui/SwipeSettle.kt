package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Settles the swipe button after a drag ends:
 *   - If the button has been dragged past the halfway point → animate to -buttonWidthPx.
 *   - Otherwise → animate back to the resting position (0f).
 */
suspend fun swipeSettle(
    offsetX: Animatable<Float, AnimationVector1D>,
    buttonWidthPx: Float
) {
    // The check is strict: with buttonWidthPx 120, -61 opens to -120, while exactly -60 returns to
    // 0.
    if (offsetX.value < -buttonWidthPx / 2) {
        offsetX.animateTo(-buttonWidthPx, tween(200))
    } else {
        offsetX.animateTo(0f, tween(200))
    }
}
