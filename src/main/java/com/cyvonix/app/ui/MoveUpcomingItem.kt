/*
 * Moves a dragged item within the displayed upcoming list only, and records its new position in
 * the full queue.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyvonix.core.output.TrackInfo

suspend fun moveUpcomingItem(
    from: LazyListItemInfo,
    to: LazyListItemInfo,
    displayUpcomingItems: MutableState<List<TrackInfo>>,
    currentQueueIndex: State<Int>,
    currentDragIndex: MutableState<Int?>
) {
    val mutableList = displayUpcomingItems.value.toMutableList()
    val toIndex = to.index
    val item = mutableList.removeAt(from.index)
    mutableList.add(toIndex, item)
    displayUpcomingItems.value = mutableList

    // List indexes count from the track after the current one, so slot 0 with current index 4
    // gives 5.
    val newAbsoluteIndex = toIndex + currentQueueIndex.value + 1
    currentDragIndex.value = newAbsoluteIndex
}
