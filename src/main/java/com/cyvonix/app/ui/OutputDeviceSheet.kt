/*
 * Lists every output device, shows the USB DAC state and a searching indicator, and reports
 * choices and volume changes through callbacks. The volume slider's position is held here and
 * resynced from wiimVolume by syncSliderPosition whenever that value changes. A drag flag travels
 * with it, and both holders are passed to RenderDevice for each device, so every row shares one
 * position and one flag. OutputDeviceRowContent draws a single entry and marks it in green when it
 * is the selected one.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyvonix.app.ui.theme.VerificationGreen
import com.cyvonix.core.output.OutputDevice
import com.cyvonix.plugin.usbdac.UsbDacState

/** The output picker: this phone, an attached USB DAC and the speakers found, with the speaker's volume. */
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
    // The slider works in 0..1 while the volume is an integer, e.g. 40 maps to 0.4. remember keeps
    // this value across recompositions, so later volume changes reach it only through the effect
    // below.
    val sliderPosition = remember { mutableFloatStateOf(wiimVolume / 100f) }
    val isDraggingVolume = remember { mutableStateOf(false) }
    // The effect restarts whenever wiimVolume changes and passes the drag flag, so the sync can
    // tell whether the user is dragging the slider.
    LaunchedEffect(wiimVolume) { syncSliderPosition(wiimVolume, isDraggingVolume, sliderPosition) }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
        Text("Play on", color = Color.White, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp))
        for (device in devices) {
            // A null active device counts as this phone, so with nothing chosen the phone entry is
            // the one shown as active.
            RenderDevice(device, activeDevice ?: OutputDevice.ThisPhone, onDeviceSelected, onWiimVolumeChange, sliderPosition, isDraggingVolume)
        }
        // The when is used as a value, so without an else it must cover every UsbDacState plus
        // null. Only a non-null string is drawn; e.g. 44100 Hz at 24 bits reads as 44.1 kHz ·
        // 24-bit, because dividing by 1000.0 keeps the fraction.
        when (dacState) {
            is UsbDacState.Ready -> "${dacState.name}: ${dacState.sampleRate / 1000.0} kHz · ${dacState.bitDepth}-bit"
            UsbDacState.PermissionNeeded -> "USB DAC attached: permission needed"
            null -> null
        }?.let { Text(it, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)) }
        // The spinner row appears only during discovery and sits below the list, so devices
        // already found stay visible above it.
        if (isDiscovering) {
            Row(modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = Color.White)
                Text("Searching for speakers…", color = Color.White.copy(alpha = 0.6f), modifier = Modifier.padding(start = 12.dp))
            }
        }
    }
}

/** One output: its kind, its name, and a tick when it is the active one. */
@Composable
fun OutputDeviceRowContent(onDeviceSelected: (OutputDevice) -> Unit, device: OutputDevice, isSelected: Boolean) {
    // The whole row is the tap target, and it calls onDeviceSelected even for the device that is
    // already selected.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onDeviceSelected(device) }.padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an else, this when must cover every OutputDevice kind, so a new kind has to be
        // added here before the code compiles.
        val icon = when (device) {
            OutputDevice.ThisPhone -> Icons.Default.Smartphone
            is OutputDevice.UsbDac -> Icons.Default.Usb
            is OutputDevice.Upnp -> Icons.Default.Speaker
        }
        // Selection turns both the kind icon and the name green. The kind icon has no description
        // because the name beside it is read instead.
        Icon(icon, contentDescription = null, tint = if (isSelected) VerificationGreen else Color.White)
        Text(device.name, color = if (isSelected) VerificationGreen else Color.White, modifier = Modifier.weight(1f).padding(start = 16.dp))
        // The check mark carries the spoken Selected state, so selection is not shown by colour
        // alone.
        if (isSelected) Icon(Icons.Default.Check, contentDescription = "Selected", tint = VerificationGreen)
    }
}
