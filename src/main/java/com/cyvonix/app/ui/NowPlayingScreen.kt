/*
 * Shows the full-screen player for the current track and provides helpers that slide a row
 * sideways by up to one button width. NowPlayingScreen collects the view model's flows, polls the
 * playback position while playing, and places NowPlayingContent inside a bottom sheet scaffold
 * whose sheet shows the queue. The queue button in NowPlayingContent opens that sheet through the
 * shared scaffold state. Seeking, transport, loop mode and output selection go back to the view
 * model or to the caller's callbacks. The drag helpers keep an Animatable offset between minus the
 * button width and 0, and snap it to one end when a gesture ends.
 */
package com.cyvonix.app.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import com.cyvonix.core.media.AppPlaybackPreferences
import com.cyvonix.core.output.TrackInfo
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
    // The offset follows the finger while dragging. When the drag ends it settles at one of two
    // resting points, and a cancelled drag always returns to 0. Each callback launches on the
    // given scope because snapTo and animateTo suspend and the gesture callbacks do not.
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
                // Clamping stops the row from moving right of its resting place or further left
                // than the button width, however far the finger travels.
                offsetX.snapTo((offsetX.value + dragAmount).coerceIn(-buttonWidthPx, 0f))
            }
        },
    )
}

fun onDragCancelNoOp() = Unit

/**
 * Starts a drag selection: it raises the shared dragging flag and sets the start index and the
 * current drag index to the same position, so the selection begins with one entry. The offset
 * parameter is not read.
 */
fun dragStartSelection(
    isDraggingGlobal: MutableState<Boolean>,
    currentItemIndex: State<Int>,
    currentQueueIndex: State<Int>,
    dragStartIndex: MutableState<Int?>,
    currentDragIndex: MutableState<Int?>,
    offset: Offset,
) {
    isDraggingGlobal.value = true
    // The position is the item's index plus the current queue index plus one. For example, item 0
    // with currentQueueIndex 3 gives 4.
    val actualIndex = currentItemIndex.value + currentQueueIndex.value + 1
    dragStartIndex.value = actualIndex
    currentDragIndex.value = actualIndex
}

/**
 * Closes an open row: an offset below 0 animates back to 0 over 200 ms. At 0 nothing is launched.
 */
fun settleDrag(offsetX: Animatable<Float, AnimationVector1D>, scope: CoroutineScope) {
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
    // The flows read through `by` are unwrapped values. queue and currentIndex stay as State
    // objects because NowPlayingScreenContent takes the State itself.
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

    // rememberSaveable keeps the lyrics toggle across configuration changes. The track-change
    // effect below still resets it.
    var showLyrics by rememberSaveable { mutableStateOf(false) }

    // Hide the lyrics whenever the playing track changes
    LaunchedEffect(trackTitle, currentMediaId) {
        showLyrics = false
    }
    // Keep the playback position updated while playing
    LaunchedEffect(isPlaying) {
        // The effect restarts whenever isPlaying changes. Inside one run the captured value never
        // changes, so the loop ends when the effect is cancelled during delay after playback
        // stops.
        while (isPlaying) {
            viewModel.updatePosition()
            delay(500)
        }
    }

    // The sheet starts Hidden, hiding is allowed, and the peek height below is 0, so the queue
    // stays fully out of view until something expands it.
    val sheetState =
            rememberStandardBottomSheetState(
                    initialValue = SheetValue.Hidden,
                    skipHiddenState = false
            )
    // This same scaffold state is passed down to NowPlayingContent, whose queue button expands the
    // sheet.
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
 * Whole seconds are split into minutes and zero-padded seconds, for example 125000 ms gives 125 s,
 * shown as 2:05. Minutes are not wrapped into hours.
 */
private fun formatTimeMs(ms: Long): String {
    val totalSeconds = ms / 1000
    val m = totalSeconds / 60
    val s = totalSeconds % 60
    return String.format("%d:%02d", m, s)
}

/** The player: artwork or lyrics, the track, its format, the seek slider and the transport and queue controls. */
@Composable
fun NowPlayingContent(
    primaryColor: Color,
    currentTrack: TrackInfo?,
    onCollapse: () -> Unit,
    showLyrics: Boolean,
    setShowLyrics: (Boolean) -> Unit,
    lrcLines: List<LyricsLine>,
    albumArtUri: Uri?,
    positionMs: Long,
    trackFormat: String?,
    trackTitle: String?,
    trackArtist: String,
    albumTitle: String?,
    viewModel: AppViewModel,
    isPlaying: Boolean,
    onOutputDeviceClick: () -> Unit,
    enabled: Boolean,
    isExternalOutput: Boolean,
    scaffoldState: BottomSheetScaffoldState
) {
    // This scope outlives single clicks so the queue button can call the suspending sheet expand.
    val scope = rememberCoroutineScope()
    // Keyed on showLyrics, so a fresh state holding the new flag is made each time the toggle
    // changes. LyricsToggleIcon receives that state.
    val showLyricsState = remember(showLyrics) { mutableStateOf(showLyrics) }
    // rememberUpdatedState gives the icon and badge helpers one stable State whose value follows
    // the latest isPlaying and trackFormat.
    val isPlayingState = rememberUpdatedState(isPlaying)
    val trackFormatState = rememberUpdatedState(trackFormat)
    val loopMode by viewModel.playbackPreferences.loopMode.collectAsState()
    // With no current track the duration is 0. This disables the slider and keeps the fraction at
    // 0.
    val duration = currentTrack?.duration ?: 0L
    // Holds the slider fraction only while the user is dragging. null means the slider follows the
    // playback position.
    var dragFraction by remember { mutableStateOf<Float?>(null) }
    // The slider and its custom thumb share one interaction source, so the thumb can respond to
    // the slider's press and drag interactions.
    val interactionSource = remember { MutableInteractionSource() }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onCollapse, content = ComposableSingletons.NowPlayingScreenKt.collapseIcon)
            Spacer(Modifier.weight(1f))
            ComposableSingletons.NowPlayingScreenKt.heading()
            Spacer(Modifier.weight(1f))
            // The flag is owned by NowPlayingScreen, so the toggle reports the new value upward
            // instead of changing it here.
            IconButton(onClick = { setShowLyrics(!showLyrics) }) { LyricsToggleIcon(showLyricsState)() }
        }
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f).padding(vertical = 16.dp)) {
            if (showLyrics) {
                LyricsView(lrcLines, positionMs, Modifier.fillMaxSize())
            } else {
                AsyncImage(
                    model = albumArtUri,
                    contentDescription = albumTitle,
                    modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                    placeholder = ColorPainter(Color(0xFF141414)),
                    error = ColorPainter(Color(0xFF141414)),
                    contentScale = ContentScale.Crop
                )
            }
        }
        Text(trackTitle.orEmpty(), color = Color.White, style = MaterialTheme.typography.headlineSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(trackArtist, color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.titleMedium, maxLines = 1)
        if (albumTitle != null) Text(albumTitle, color = Color.White.copy(alpha = 0.5f), style = MaterialTheme.typography.bodyMedium, maxLines = 1)
        // The format badge is drawn only when format text exists. The badge reads it through
        // trackFormatState.
        if (trackFormat != null) {
            Box(modifier = Modifier.padding(top = 8.dp).background(primaryColor, RoundedCornerShape(50))) {
                NowPlayingScreenTrackInfoText(trackFormatState)()
            }
        }
        // A drag in progress wins. Otherwise the position is divided by the duration and clamped,
        // for example 30000 ms of 120000 gives 0.25. An overrunning position still gives at most
        // 1.
        val fraction = dragFraction ?: if (duration > 0) (positionMs.toFloat() / duration).coerceIn(0f, 1f) else 0f
        Slider(
            value = fraction,
            onValueChange = { dragFraction = it },
            onValueChangeFinished = {
                dragFraction?.let { viewModel.seekTo((it * duration).toLong()) }
                dragFraction = null
            },
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp).semantics { contentDescription = "Seek" },
            enabled = enabled && duration > 0,
            interactionSource = interactionSource,
            thumb = { NowPlayingScreenSliderThumb(interactionSource)(it) },
            track = ComposableSingletons.NowPlayingScreenKt.seekSliderTrack
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            // The elapsed label uses the same fraction as the slider, so during a drag it shows
            // the target time instead of the playing position.
            Text(formatTimeMs(((dragFraction ?: fraction) * duration).toLong()), color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
            Spacer(Modifier.weight(1f))
            Text(formatTimeMs(duration), color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
        }
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = viewModel::skipToPrevious, enabled = enabled, content = ComposableSingletons.NowPlayingScreenKt.previousIcon)
            // The play/pause button reads isPlayingState, so its icon follows the latest playing
            // flag.
            FilledIconButton(
                onClick = viewModel::togglePlayPause,
                enabled = enabled,
                modifier = Modifier.size(72.dp),
                colors = IconButtonDefaults.filledIconButtonColors(containerColor = primaryColor, contentColor = Color.Black)
            ) { NowPlayingScreenPlayPauseIcon(isPlayingState)() }
            IconButton(onClick = viewModel::skipToNext, enabled = enabled, content = ComposableSingletons.NowPlayingScreenKt.nextIcon)
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onOutputDeviceClick, enabled = enabled) { NowPlayingScreenOutputIcon(isExternalOutput, primaryColor, enabled)() }
            Spacer(Modifier.weight(1f))
            TextButton(
                onClick = viewModel::cycleLoopMode,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = if (loopMode == AppPlaybackPreferences.LoopMode.OFF) Color.White.copy(alpha = 0.6f) else primaryColor
                )
            ) {
                ComposableSingletons.NowPlayingScreenKt.repeatIcon(this)
                Text(
                    when (loopMode) {
                        AppPlaybackPreferences.LoopMode.OFF -> "Repeat off"
                        AppPlaybackPreferences.LoopMode.REPEAT_ALL -> "Repeat all"
                        AppPlaybackPreferences.LoopMode.REPEAT_ONE -> "Repeat one"
                    },
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
            Spacer(Modifier.weight(1f))
            // expand suspends while the sheet animates open, so it runs in the remembered scope.
            // The scaffold state is the one created in NowPlayingScreen.
            IconButton(onClick = { scope.launch { scaffoldState.bottomSheetState.expand() } }, content = ComposableSingletons.NowPlayingScreenKt.queueIcon)
        }
    }
}
