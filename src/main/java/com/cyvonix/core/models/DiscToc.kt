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

/**
 * The MusicBrainz disc id: SHA-1 over the first and last track numbers, the lead-out and 99 track offsets (each
 * LBA + 150, zero when absent) as upper-case hex, in base64 with '.', '_' and '-' for '+', '/' and '='.
 */
fun DiscToc.musicBrainzDiscId(): String {
    val text = StringBuilder()
        .append("%02X".format(firstTrack)).append("%02X".format(lastTrack)).append("%08X".format(leadOutLba + 150))
    val offsets = tracks.associate { it.trackNumber to it.lba + 150 }
    for (n in 1..99) text.append("%08X".format(offsets[n] ?: 0))
    val digest = java.security.MessageDigest.getInstance("SHA-1").digest(text.toString().toByteArray(Charsets.US_ASCII))
    return java.util.Base64.getEncoder().encodeToString(digest).replace('+', '.').replace('/', '_').replace('=', '-')
}
