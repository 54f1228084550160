/*
 * Renders one row of a reorderable lazy list of tracks, picked by its position in items. It sets
 * up per-row swipe state and wraps the row body in ReorderableItem so the reorder library can
 * track and move it. Queue position, drag flags and the displayed upcoming list live in Compose
 * states owned by the caller. They are passed unchanged to ReorderableItemContent, which reads and
 * updates them.
 */
package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

import com.cyvonix.core.output.TrackInfo

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

internal class ItemsIndexedItemContent(
    private val items: List<TrackInfo>,
    private val density: Density,
    private val reorderState: ReorderableLazyListState,
    private val viewModel: AppViewModel,
    private val currentQueueIndexState: androidx.compose.runtime.State<Int>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val isDraggingGlobalState: androidx.compose.runtime.MutableState<Boolean>,
    private val dragStartIndexState: androidx.compose.runtime.MutableState<Int?>,
    private val currentDragIndexState: androidx.compose.runtime.MutableState<Int?>,
    private val upcomingItems: List<TrackInfo>,
    private val displayUpcomingItemsState: androidx.compose.runtime.MutableState<List<TrackInfo>>
) {
    @Composable
    operator fun invoke(lazyScope: LazyItemScope, index: Int) {
        val item = items[index]
        // The index is wrapped so long-lived callbacks in the row read the row's latest position
        // after moves, not the one captured first.
        val currentIndex = androidx.compose.runtime.rememberUpdatedState(index)
        // Width of the swipe-revealed action button.
        val buttonWidth = 88.dp
        // Converted with the current density, so at density 2.0 the 88dp button is 176f pixels.
        val buttonWidthPx = with(density) { buttonWidth.toPx() }
        // The swipe offset starts closed at 0f and is kept across recompositions of this row.
        val offsetX = androidx.compose.runtime.remember { Animatable(0f) }

        with(lazyScope) {
            // The key comes from upNextKey rather than the raw index, so the row can keep its
            // identity while positions shift during a drag.
            ReorderableItem(reorderState, key = upNextKey(items, index)) {
                ReorderableItemContent(
                    buttonWidth = buttonWidth,
                    viewModel = viewModel,
                    currentIndex = currentIndex,
                    currentQueueIndexState = currentQueueIndexState,
                    offsetX = offsetX,
                    coroutineScope = coroutineScope,
                    buttonWidthPx = buttonWidthPx,
                    item = item,
                    isDraggingGlobalState = isDraggingGlobalState,
                    dragStartIndexState = dragStartIndexState,
                    currentDragIndexState = currentDragIndexState,
                    upcomingItems = upcomingItems,
                    displayUpcomingItemsState = displayUpcomingItemsState
                )
            }
        }
    }
}
