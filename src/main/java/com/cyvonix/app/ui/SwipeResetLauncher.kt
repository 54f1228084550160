/*
 * Wraps the swipe reset as a no-argument function object, so a plain callback can start it without
 * suspending.
 */
package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [swipeReset] in [scope] when invoked.
 */
class SwipeResetLauncher(
    private val scope: CoroutineScope,
    private val offsetX: Animatable<Float, AnimationVector1D>
) : () -> Unit {
    override fun invoke() {
        // Returns at once; the 200 ms reset runs inside scope and stops if scope is cancelled.
        scope.launch { swipeReset(offsetX) }
    }
}
