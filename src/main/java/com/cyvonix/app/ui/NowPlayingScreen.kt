package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.horizontalDragGestures(
    scope: CoroutineScope,
    offsetX: Animatable<Float, AnimationVector1D>,
    buttonWidthPx: Float,
) {
    detectHorizontalDragGestures(
        onDragEnd = {
            scope.launch {
                // Snap either fully open or fully closed depending on how far the row was dragged
                val target = if (offsetX.value < -buttonWidthPx / 2) -buttonWidthPx else 0f
                offsetX.animateTo(target, tween(200))
            }
        },
        onDragCancel = {
            scope.launch { offsetX.animateTo(0f, tween(200)) }
        },
        onHorizontalDrag = { change, dragAmount ->
            change.consume()
            scope.launch {
                // Clamped to -buttonWidthPx..0, so the row never slides right or past the revealed
                // button.
                offsetX.snapTo((offsetX.value + dragAmount).coerceIn(-buttonWidthPx, 0f))
            }
        },
    )
}

fun onDragCancelNoOp() = Unit

fun dragStartSelection(
    isDraggingGlobal: MutableState<Boolean>,
    currentItemIndex: State<Int>,
    currentQueueIndex: State<Int>,
    dragStartIndex: MutableState<Int>,
    currentDragIndex: MutableState<Int>,
    offset: Offset,
) {
    isDraggingGlobal.value = true
    // Example: item index 2 and queue index 4 give 7. The start and current drag index both take
    // this value, so a drag that never moves covers one position.
    val actualIndex = currentItemIndex.value + currentQueueIndex.value + 1
    dragStartIndex.value = actualIndex
    currentDragIndex.value = actualIndex
}

fun settleDrag(offsetX: Animatable<Float, AnimationVector1D>, scope: CoroutineScope) {
    // A row already at 0 launches no animation.
    if (offsetX.value < 0f) {
        scope.launch { offsetX.animateTo(0f, tween(200)) }
    }
}
