/*
 * Refreshes track format info for each latest pair of track and device, cancelling any refresh
 * still running when either one changes.
 */
package com.cyvonix.app.ui

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

suspend fun AppViewModel.trackDeviceLoop() {
    combine(
        currentTrack,
        activeDevice,
        ::pairTrackWithDevice,
    ).collectLatest { updateTrackFormatInfo(it) }
}
