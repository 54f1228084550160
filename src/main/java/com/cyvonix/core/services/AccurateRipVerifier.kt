package com.cyvonix.core.services

/** The AccurateRip checksum of a chunk of a track, to be finalised once the whole track is summed. */
data class ChecksumChunk(val partialChecksum: Long)

/** Computes AccurateRip checksums over 16-bit stereo PCM. */
class AccurateRipVerifier {
    fun computeChecksumChunk(
        pcm: ByteArray,
        startSample: Int,
        totalSamples: Long,
        isFirstTrack: Boolean,
        isLastTrack: Boolean
    ): ChecksumChunk {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }

    fun finaliseChecksum(partial: Long): Long {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }
}
