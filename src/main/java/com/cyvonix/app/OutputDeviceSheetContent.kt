/*
 * Connects the output device sheet to the activity's view model. It reads the device list, active
 * device and DAC state from the State holders passed in, and collects the discovery flag and
 * volume from appViewModel. Volume changes and device picks are sent back to appViewModel, so the
 * sheet itself keeps no state.
 */
package com.cyvonix.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.cyvonix.app.ui.OutputDeviceSheet
import com.cyvonix.core.output.OutputDevice
import com.cyvonix.plugin.usbdac.UsbDacState

/** Content of the output device bottom sheet. */
@Composable
internal fun ColumnScope.OutputDeviceSheetContent(
    activity: MainActivity,
    availableDevices: State<List<OutputDevice>>,
    activeDevice: State<OutputDevice?>,
    dacState: State<UsbDacState?>,
) {
    // collectAsState turns these view model streams into State, so each new value recomposes this
    // content.
    val isDiscovering by activity.appViewModel.isDiscovering.collectAsState()
    val wiimVolume by activity.appViewModel.wiimVolume.collectAsState()
    // Reading .value here, during composition, subscribes this content to the passed-in State
    // holders.
    OutputDeviceSheet(
        devices           = availableDevices.value,
        activeDevice      = activeDevice.value,
        dacState          = dacState.value,
        isDiscovering     = isDiscovering,
        wiimVolume        = wiimVolume,
        onWiimVolumeChange = { vol -> activity.appViewModel.setWiimVolume(vol) },
        onDeviceSelected  = { device -> activity.appViewModel.selectOutputDevice(device) },
    )
}
