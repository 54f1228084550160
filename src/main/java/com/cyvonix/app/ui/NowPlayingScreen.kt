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
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NowPlayingScreen(
        viewModel: AppViewModel,
        enabled: Boolean,
        isExternalOutput: Boolean,
        onOutputDeviceClick: () -> Unit,
        onCollapse: () -> Unit = {},
        primaryColor: Color = MaterialTheme.colorScheme.primary,
) {
    val isPlaying by viewModel.isPlaying.collectAsState()
    val positionMs by viewModel.positionMs.collectAsState()
    val lrcLines by viewModel.lrcLines.collectAsState()
    val queue = viewModel.upNextQueue.collectAsState()
    val currentIndex = viewModel.currentQueueIndex.collectAsState()
    val trackTitle by viewModel.currentTrackTitle.collectAsState()
    val trackArtist by viewModel.currentTrackArtist.collectAsState()
    val albumTitle by viewModel.currentAlbumTitle.collectAsState()
    val albumArtUri by viewModel.currentAlbumArtUri.collectAsState()
    val trackFormat by viewModel.trackFormatInfo.collectAsState()
    val currentMediaId by viewModel.currentMediaId.collectAsState()
    val currentTrack = viewModel.currentTrack.collectAsState().value

    var showLyrics by rememberSaveable { mutableStateOf(false) }

    // Hide the lyrics whenever the playing track changes
    LaunchedEffect(trackTitle, currentMediaId) {
        showLyrics = false
    }
    // Keep the playback position updated while playing
    LaunchedEffect(isPlaying) {
        // The effect restarts whenever isPlaying changes, so this loop is cancelled as soon as
        // playback stops and starts again on resume. It polls the position every 500 ms.
        while (isPlaying) {
            viewModel.updatePosition()
            delay(500)
        }
    }

    // The sheet starts fully hidden. Hidden must stay allowed, and with a peek height of 0 it
    // shows nothing until something expands it through scaffoldState.
    val sheetState =
            rememberStandardBottomSheetState(
                    initialValue = SheetValue.Hidden,
                    skipHiddenState = false
            )
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    BottomSheetScaffold(
            sheetContent = {
                NowPlayingScreenContent(currentIndex, queue, viewModel).Content()
            },
            scaffoldState = scaffoldState,
            sheetPeekHeight = 0.dp,
            sheetContainerColor = Color(0xFF1E1E1E),
            containerColor = Color.Transparent
    ) {
        // scaffoldState is passed in so the content can open and close the Up Next sheet.
        NowPlayingContent(
            primaryColor = primaryColor,
            currentTrack = currentTrack,
            onCollapse = onCollapse,
            showLyrics = showLyrics,
            setShowLyrics = { showLyrics = it },
            lrcLines = lrcLines,
            albumArtUri = albumArtUri,
            positionMs = positionMs,
            trackFormat = trackFormat,
            trackTitle = trackTitle,
            trackArtist = trackArtist,
            albumTitle = albumTitle,
            viewModel = viewModel,
            isPlaying = isPlaying,
            onOutputDeviceClick = onOutputDeviceClick,
            enabled = enabled,
            isExternalOutput = isExternalOutput,
            scaffoldState = scaffoldState
        )
    }
}

/**
 * Partial seconds are dropped and minutes are not wrapped into hours. For example, 125_400 ms
 * gives "2:05" and 3_725_000 ms gives "62:05".
 */
private fun formatTimeMs(ms: Long): String {
    val totalSeconds = ms / 1000
    val m = totalSeconds / 60
    val s = totalSeconds % 60
    return String.format("%d:%02d", m, s)
}
