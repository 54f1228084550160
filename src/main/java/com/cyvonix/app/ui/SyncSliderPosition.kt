package com.cyvonix.app.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * Syncs [sliderPosition] from [wiimVolume] unless the user is actively
 * dragging the volume slider.
 */
internal suspend fun syncSliderPosition(
    wiimVolume: Int,
    isDraggingVolume: MutableState<Boolean>,
    sliderPosition: MutableFloatState
) {
    // Volume 45 becomes 0.45; skipped mid-drag so remote updates don't yank the thumb.
    if (!isDraggingVolume.value) sliderPosition.floatValue = wiimVolume.toFloat() / 100f
}
