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

