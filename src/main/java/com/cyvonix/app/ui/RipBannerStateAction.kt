package com.cyvonix.app.ui

import com.cyvonix.app.usb.RipStatus
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.models.DiscMetadata

/**
 * Converts a map of per-track rip states into a global progress state.
 */
fun ripBannerStateAction(
    isRipping: Boolean,
    states: Map<String, TrackRipState>,
    meta: DiscMetadata?,
    artworkBytes: ByteArray?
): RipBannerState {
    val completeStatuses = setOf(
        RipStatus.SUCCESS,
        RipStatus.UNVERIFIED,
        RipStatus.WARNING,
        RipStatus.ERROR,
        RipStatus.RIPPING // Tracks being ripped count toward the completed segments
    )
    
    // Count of completed tracks and average progress over all tracks
    val completedCount = states.values.count { it.status in completeStatuses }
    val totalTracks = states.size
    // An empty map would average to NaN. Example: progresses 1.0, 0.5, 0.0 give 0.5.
    val aggregatedProgress = if (totalTracks == 0) 0f else {
        states.values.map { it.progress }.average().toFloat()
    }

    // The banner stays active while any track state remains, even after ripping stops.
    val isActive = isRipping || states.isNotEmpty()

    return RipBannerState(
        isActive = isActive,
        completedTracks = completedCount,
        totalTracks = totalTracks,
        aggregatedProgress = aggregatedProgress,
        artist = meta?.artistName ?: "",
        albumTracks = "$totalTracks tracks",
        artworkBytes = artworkBytes
    )
}
