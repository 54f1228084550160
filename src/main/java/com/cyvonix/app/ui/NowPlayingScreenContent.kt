/*
 * Renders the "Up Next" panel of the now-playing screen by slicing the shared queue after the
 * current index. It shows a placeholder when nothing follows, and otherwise a drag-reorderable
 * lazy list. The list draws a local copy of that slice, and drag moves edit only the copy, so rows
 * reorder on screen without writing to the queue here. A LaunchedEffect copies the queue slice
 * back in whenever it changes, except during a drag when size and first id still match. Row
 * drawing and drag bookkeeping go to ItemsIndexedItemContent, and a clear-queue row is added only
 * under REPEAT_ALL.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.cyvonix.core.output.TrackInfo
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.rememberReorderableLazyListState

class NowPlayingScreenContent(
    private val currentQueueIndex: State<Int>,
    private val upNextQueue: State<List<TrackInfo>>,
    private val viewModel: AppViewModel
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.85f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Up Next",
                color = Color.White,
                style = MaterialTheme.typography.headlineMedium,
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp)
            )

            // Tracks after the current position: index 2 in a queue of 5 gives positions 3 and 4,
            // while index 4 gives an empty list and the placeholder below.
            val upcomingItems = if (currentQueueIndex.value + 1 < upNextQueue.value.size) {
                upNextQueue.value.subList(currentQueueIndex.value + 1, upNextQueue.value.size)
            } else {
                emptyList()
            }

            if (upcomingItems.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No upcoming tracks", color = Color.White.copy(alpha = 0.5f))
                }
            } else {
                // Remembered without keys, so it holds the first slice seen; later queue changes
                // reach it only through the effect below.
                val displayUpcomingItems = remember { mutableStateOf(upcomingItems) }
                val isDraggingGlobal = remember { mutableStateOf(false) }

                LaunchedEffect(upcomingItems) {
                    // While a drag is active the local order is kept, so a queue update does not
                    // snap dragged rows back. A change in size or in the first track's id still
                    // replaces it, since that means tracks were removed, added or played.
                    if (!isDraggingGlobal.value || displayUpcomingItems.value.size != upcomingItems.size || (displayUpcomingItems.value.isNotEmpty() && upcomingItems.isNotEmpty() && displayUpcomingItems.value.first().id != upcomingItems.first().id)) {
                        displayUpcomingItems.value = upcomingItems
                    }
                }

                val lazyListState = rememberLazyListState()
                val dragStartIndex = remember { mutableStateOf<Int?>(null) }
                val currentDragIndex = remember { mutableStateOf<Int?>(null) }

                // Keyed on the State object rather than its value, so the lambda survives index
                // changes and reads the current index each time it runs.
                val onMove: suspend CoroutineScope.(LazyListItemInfo, LazyListItemInfo) -> Unit = remember(currentQueueIndex) {
                    { from, to ->
                        val u = displayUpcomingItems.value.toMutableList()
                        val fromIdx = from.index
                        val toIdx = to.index
                        // Moves whose source or target falls outside the local list are ignored,
                        // for example the trailing clear-queue item, whose index equals the list
                        // size.
                        if (fromIdx >= 0 && fromIdx < u.size && toIdx >= 0 && toIdx < u.size) {
                            val movedItem = u.removeAt(fromIdx)
                            u.add(toIdx, movedItem)
                            // Converts a list row to a queue position: dropping on row 0 while the
                            // current index is 2 stores 3.
                            currentDragIndex.value = toIdx + currentQueueIndex.value + 1
                            displayUpcomingItems.value = u
                        }
                    }
                }

                val reorderState = rememberReorderableLazyListState(
                    lazyListState = lazyListState,
                    onMove = onMove
                )

                val density = LocalDensity.current
                val scope = rememberCoroutineScope()

                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = lazyListState,
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // One snapshot feeds both the keys and the rows, so a recomposition mid-drag
                    // cannot pair keys from one order with rows from another.
                    val items = displayUpcomingItems.value
                    itemsIndexed(
                        items = items,
                        key = { index, _ -> upNextKey(items, index) }
                    ) { index, track ->
                        ItemsIndexedItemContent(
                            items, density, reorderState, viewModel, currentQueueIndex,
                            scope, isDraggingGlobal, dragStartIndex, currentDragIndex,
                            upcomingItems, displayUpcomingItems
                        )(this, index)
                    }

                    item {
                        // Collecting loop mode inside the item makes this row recompose when the
                        // mode changes, adding or removing the clear-queue entry at the end of the
                        // list.
                        val isRepeatAll = viewModel.playbackPreferences.loopMode.collectAsState().value == com.cyvonix.core.media.AppPlaybackPreferences.LoopMode.REPEAT_ALL
                        if (isRepeatAll) {
                            ClearQueueItem(viewModel)
                        }
                    }
                }
            }
        }
    }
}
