/*
 * Holds the expanded player's smaller pieces: fixed composable lambdas for icons, the heading and
 * the seek track, the lyrics list, one swipeable and draggable Up Next row, and the key builder
 * for Up Next items. LyricsView works only from its lines and a playback position and picks the
 * current line again on each recomposition. ReorderableItemContent owns no state. Its offset, drag
 * indices and displayed list live in holders passed in by the caller and handed on to the drag
 * helpers, so the caller must give every row the same drag holders. Queue positions are relative:
 * a row seeks to currentIndex plus the current queue index plus one.
 */
package com.cyvonix.app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyvonix.core.output.TrackInfo
import kotlinx.coroutines.CoroutineScope
import sh.calvin.reorderable.ReorderableCollectionItemScope

/** Collapse the player. */
internal val CollapseIcon: @Composable () -> Unit = {
    Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Collapse", modifier = Modifier.size(32.dp), tint = Color.White)
}

/** The seek slider's track: white, thin. */
internal val SeekSliderTrack: @Composable (SliderState) -> Unit = { state ->
    SliderDefaults.Track(
        sliderState = state,
        modifier = Modifier.height(4.dp),
        colors = SliderDefaults.colors(activeTrackColor = Color.White, inactiveTrackColor = Color.White.copy(alpha = 0.3f)),
        drawStopIndicator = null,
        thumbTrackGapSize = 0.dp
    )
}

/** The player's heading. */
internal val NowPlayingHeading: @Composable () -> Unit = {
    Text("Now Playing", color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.labelLarge)
}

/** The repeat button's icon. */
internal val RepeatIcon: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Repeat, contentDescription = null, modifier = Modifier.size(20.dp))
}

/** Synced lyrics: the line being sung is bright and kept in view; untimed lyrics are shown as plain text. */
@Composable
internal fun LyricsView(lines: List<LyricsLine>, positionMs: Long, modifier: Modifier = Modifier) {
    // An empty list shows a centred placeholder and returns early, so no list state or scroll
    // effect is created.
    if (lines.isEmpty()) {
        Box(modifier, contentAlignment = Alignment.Center) { Text("No lyrics", color = Color.White.copy(alpha = 0.5f)) }
        return
    }
    // The current line is the last one whose start lies between 0 and the position, so negative
    // times never match. Lines must be in time order for this to pick the right one. E.g. starts
    // 0, 5000 and 9000 at 7000 ms give index 1, and a position before the first start gives -1,
    // which highlights nothing.
    val current = lines.indexOfLast { it.timeMs in 0..positionMs }
    val listState = rememberLazyListState()
    // The effect reruns only when the index changes and keeps two earlier lines above the current
    // one; e.g. index 5 scrolls to item 3, index 1 is clamped to item 0, and 0 or -1 don't scroll.
    LaunchedEffect(current) { if (current > 0) listState.animateScrollToItem((current - 2).coerceAtLeast(0)) }
    LazyColumn(modifier = modifier, state = listState, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A line with a negative time is always bright, so untimed lyrics read as plain white
        // text. Timed lines are dimmed unless they are the current one.
        itemsIndexed(lines) { i, line ->
            Text(
                line.text,
                modifier = Modifier.fillMaxWidth(),
                color = if (i == current || line.timeMs < 0) Color.White else Color.White.copy(alpha = 0.4f),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center
            )
        }
    }
}

/** One Up Next row: swipe left to reveal Remove, tap to jump to it, drag the handle to move it. */
@Composable
fun ReorderableCollectionItemScope.ReorderableItemContent(
    buttonWidth: Dp,
    viewModel: AppViewModel,
    currentIndex: State<Int>,
    currentQueueIndexState: State<Int>,
    offsetX: Animatable<Float, AnimationVector1D>,
    coroutineScope: CoroutineScope,
    buttonWidthPx: Float,
    item: TrackInfo,
    isDraggingGlobalState: MutableState<Boolean>,
    dragStartIndexState: MutableState<Int?>,
    currentDragIndexState: MutableState<Int?>,
    upcomingItems: List<TrackInfo>,
    displayUpcomingItemsState: MutableState<List<TrackInfo>>
) {
    // The Remove button is composed first at the end edge with buttonWidth. The opaque row
    // composed after it covers it until the layer built from offsetX moves the row.
    Box(modifier = Modifier.fillMaxWidth().height(64.dp)) {
        Box(
            modifier = Modifier.align(Alignment.CenterEnd).width(buttonWidth).fillMaxHeight()
                .background(Color(0xFFD32F2F))
                .clickable(onClick = RemoveQueueItemAction(viewModel, currentIndex, currentQueueIndexState))
                .semantics { contentDescription = "Remove ${item.title}" },
            contentAlignment = Alignment.Center
        ) { Text("Remove", color = Color.White) }
        // The drag handler, the layer and the tap share offsetX and the caller's scope.
        // pointerInput(Unit) keeps one handler for the row's lifetime, so it goes on using the
        // offsetX, scope and width it was first given.
        Row(
            modifier = Modifier.fillMaxSize()
                .graphicsLayer(OffsetXLayer(offsetX))
                .background(Color(0xFF1E1E1E))
                .pointerInput(Unit) { horizontalDragGestures(coroutineScope, offsetX, buttonWidthPx) }
                .clickable { viewModel.seekToQueueIndex(currentIndex.value + currentQueueIndexState.value + 1) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) leaves room for the handle, so a long title is ellipsized instead of
            // pushing the handle off the row.
            Column(modifier = Modifier.weight(1f).padding(start = 8.dp)) {
                Text(item.title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(item.artist, color = Color.White.copy(alpha = 0.6f), maxLines = 1, style = MaterialTheme.typography.bodySmall)
            }
            // Only the handle starts a reorder: drag start records the selection in the shared
            // drag states, and drag stop passes those states, upcomingItems and the displayed-list
            // holder to DragEndAction.
            Icon(
                Icons.Default.DragHandle,
                contentDescription = "Reorder ${item.title}",
                tint = Color.White.copy(alpha = 0.6f),
                modifier = Modifier
                    .draggableHandle(
                        onDragStarted = { dragStartSelection(isDraggingGlobalState, currentIndex, currentQueueIndexState, dragStartIndexState, currentDragIndexState, it) },
                        onDragStopped = DragEndAction(viewModel, upcomingItems, isDraggingGlobalState, dragStartIndexState, currentDragIndexState, displayUpcomingItemsState)
                    )
                    .padding(16.dp)
            )
        }
    }
}

/** An Up Next item's key: its track id and how many copies of the track come before it, so repeats stay apart. */
internal fun upNextKey(items: List<TrackInfo>, index: Int): String {
    // index must be within items, or this throws.
    val item = items[index]
    // Counting earlier copies of the same id gives each repeat its own key; e.g. ids a, b, a give
    // a_0, b_0, a_1. A key changes when a copy before it is moved or removed, and each call scans
    // the whole prefix.
    return "${item.id}_${(0 until index).count { items[it].id == item.id }}"
}
