/*
 * Finishes a queue drag by committing the drag's net move to the view model, then resets the
 * shared drag state to idle.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.core.output.TrackInfo

class DragEndAction(
    private val viewModel: AppViewModel,
    private val upcomingItems: List<TrackInfo>,
    private val isDraggingGlobal: MutableState<Boolean>,
    private val dragStartIndex: MutableState<Int?>,
    private val currentDragIndex: MutableState<Int?>,
    private val displayUpcomingItems: MutableState<List<TrackInfo>>
) : () -> Unit {
    override fun invoke() {
        isDraggingGlobal.value = false
        val start = dragStartIndex.value
        val end = currentDragIndex.value
        // Commits only a real move; a drop at its start index, such as 3 to 3, or a missing index
        // is skipped.
        if (start != null && end != null && start != end) {
            viewModel.commitQueueItemMove(start, end)
        }
        displayUpcomingItems.value = upcomingItems
        dragStartIndex.value = null
        currentDragIndex.value = null
    }
}
