/*
 * Bundles a nullable track and an output device into the Pair that updateTrackFormatInfo takes.
 */
package com.cyvonix.app.ui

import com.cyvonix.core.output.OutputDevice
import com.cyvonix.core.output.TrackInfo

fun pairTrackWithDevice(track: TrackInfo?, device: OutputDevice): Pair<TrackInfo?, OutputDevice> {
    return Pair(track, device)
}
