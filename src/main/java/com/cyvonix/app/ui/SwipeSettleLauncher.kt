package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [swipeSettle] in [scope] when invoked.
 *
 * @param scope The coroutine scope in which the animation will run.
 * @param offsetX The animated horizontal offset of the swipe button.
 * @param buttonWidthPx The width of the button in pixels.
 */
class SwipeSettleLauncher(
    private val scope: CoroutineScope,
    private val offsetX: Animatable<Float, AnimationVector1D>,
    private val buttonWidthPx: Float
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so invoke never waits for the 200 ms settle; each call starts a
        // new coroutine.
        scope.launch { swipeSettle(offsetX, buttonWidthPx) }
    }
}
