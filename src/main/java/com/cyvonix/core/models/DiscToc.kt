package com.cyvonix.core.models

/** One track of a disc's table of contents; isAudio is false for a data track (TOC control bit 2). */
data class DiscTocTrack(val trackNumber: Int, val lba: Int, val isAudio: Boolean = true)

/** A disc's table of contents, read from the drive. */
data class DiscToc(
    val firstTrack: Int,
    val lastTrack: Int,
    val leadOutLba: Int,
    val tracks: List<DiscTocTrack>,
) {
    /** End of the audio session: on an Enhanced CD the data track starts 11400 sectors after it. */
    val effectiveAudioLeadOutLba: Int
        get() = tracks.firstOrNull { !it.isAudio }?.let { it.lba - 11400 } ?: leadOutLba
}
