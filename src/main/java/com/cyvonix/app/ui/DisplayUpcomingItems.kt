/*
 * Copies the latest upcoming-items list into a caller-owned display state, but skips the copy
 * whenever the global drag flag is set.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.Composable
import com.cyvonix.core.output.TrackInfo
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
fun DisplayUpcomingItems(
    upcomingItems: List<TrackInfo>,
    isDraggingGlobal: MutableState<Boolean>,
    displayUpcomingItemsState: MutableState<List<TrackInfo>>
) {
    // The effect re-runs only when upcomingItems changes, not when the drag flag changes.
    LaunchedEffect(upcomingItems) {
        // Keep the displayed list stable while an item is being dragged
        if (!isDraggingGlobal.value) {
            displayUpcomingItemsState.value = upcomingItems
        }
    }
}
