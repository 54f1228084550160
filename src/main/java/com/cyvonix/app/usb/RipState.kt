package com.cyvonix.app.usb

import com.cyvonix.app.ripping.logging.RipLogEvent
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.services.AccurateRipDiscPressing

/** A track's rip result: SUCCESS is AccurateRip-verified, WARNING failed verification, UNVERIFIED has no data. */
enum class RipStatus { PENDING, RIPPING, SUCCESS, UNVERIFIED, WARNING, ERROR, CANCELLED }

/** A track's rip: its status, how far it got and what happened on the way (the rip log). */
data class TrackRipState(val status: RipStatus, val progress: Float, val log: List<RipLogEvent> = emptyList())

/** What a rip needs; a null trackList means the whole disc. */
data class RipParameters(
    val outputFolderUri: String,
    val toc: DiscToc,
    val meta: DiscMetadata,
    val checksums: List<AccurateRipDiscPressing>,
    val artByteArray: ByteArray?,
    val lyricsMap: Map<Int, String?>,
    val trackList: List<Int>?
) {
    /** The tracks this rip reads: the list given, or every audio track of the disc. */
    val tracksToRip: List<Int> get() = trackList ?: toc.tracks.filter { it.isAudio }.map { it.trackNumber }
}
