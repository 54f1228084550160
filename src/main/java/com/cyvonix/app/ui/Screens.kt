package com.cyvonix.app.ui

import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.core.output.OutputDevice
import com.cyvonix.core.output.TrackInfo
import com.cyvonix.plugin.usbdac.UsbDacState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import sh.calvin.reorderable.ReorderableCollectionItemScope

@Composable
fun AboutScreen(driveOffsetRepository: com.cyvonix.app.usb.DriveOffsetRepository, viewModel: AppViewModel, onLoadAlbum: (Long, String) -> Unit) {
    TODO("Listening statistics screen")
}

@Composable
fun NowPlayingBar(
    isPlaying: StateFlow<Boolean>,
    trackTitle: String,
    trackArtist: String,
    albumArtUri: Uri?,
    isControllerReady: Boolean,
    isCyvoNixActive: Boolean,
    isExternalOutput: Boolean,
    onPlayPauseClick: () -> Unit,
    onActiveDeviceClick: () -> Unit,
    onClick: () -> Unit,
    themeSeedArgb: Color
) {
    TODO("Playback: now playing, Up Next queue and lyrics")
}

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
    TODO("Playback: now playing, Up Next queue and lyrics")
}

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
    TODO("Playback: now playing, Up Next queue and lyrics")
}

@Composable
fun OutputDeviceSheet(
    devices: List<OutputDevice>,
    activeDevice: OutputDevice?,
    dacState: UsbDacState?,
    isDiscovering: Boolean,
    wiimVolume: Int,
    onWiimVolumeChange: (Int) -> Unit,
    onDeviceSelected: (OutputDevice) -> Unit
) {
    TODO("Output devices: this phone, USB DAC and UPnP/WiiM speaker")
}

@Composable
fun OutputDeviceRowContent(onDeviceSelected: (OutputDevice) -> Unit, device: OutputDevice, isSelected: Boolean) {
    TODO("Output devices: this phone, USB DAC and UPnP/WiiM speaker")
}

internal val NowPlayingScreenKt1: @Composable () -> Unit = { TODO("Playback: now playing, Up Next queue and lyrics") }

internal val NowPlayingScreenKt2: @Composable (Any?) -> Unit = { TODO("Playback: now playing, Up Next queue and lyrics") }

internal val NowPlayingScreenKt3: @Composable () -> Unit = { TODO("Playback: now playing, Up Next queue and lyrics") }

internal val NowPlayingScreenKt4: @Composable (Any?) -> Unit = { TODO("Playback: now playing, Up Next queue and lyrics") }
