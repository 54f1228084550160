/*
 * Forwards a share intent to the view model's share flow, and builds a plain-text rip report for
 * one track from disc metadata and that track's rip state.
 */
package com.cyvonix.app.ui

import android.content.Intent
import com.cyvonix.app.ripping.logging.RipLogEvent
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.models.DiscMetadata

internal suspend fun AppViewModel.shareRipInfo(intent: Intent) {
    _shareIntent.emit(intent)
}

/** A track's rip report: the track, its status, its checksums against AccurateRip's and the rip log. */
internal fun ripReport(meta: DiscMetadata?, trackNumber: Int, state: TrackRipState): String {
    // Track numbers are 1-based, so track 1 reads index 0; a missing title falls back to "Track
    // N".
    val title = meta?.trackTitles?.getOrNull(trackNumber - 1) ?: "Track $trackNumber"
    // Only the newest TrackCompleted event supplies checksums; without one, the checksum lines are
    // skipped.
    val sums = state.log.filterIsInstance<RipLogEvent.TrackCompleted>().lastOrNull()
    return buildString {
        appendLine("Rip report: ${meta?.artistName ?: "Unknown Artist"} - ${meta?.albumTitle ?: "Unknown Album"}, track $trackNumber \"$title\"")
        appendLine("Status: ${state.status.name}")
        if (sums != null) {
            appendLine("Checksums: v1 ${sums.checksumV1}, v2 ${sums.checksumV2}")
            appendLine("AccurateRip: " + sums.expected.ifEmpty { listOf("not in the database") }.joinToString())
        }
        appendLine("Rip log:")
        state.log.forEach { appendLine("- $it") }
    }
}
