package com.cyvonix.core.services

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The AccurateRip sums of a chunk of a track (v1 and v2), to be added up and finalised once the track is done. */
data class ChecksumChunk(val partialChecksum: Long, val partialChecksumV2: Long)

/** Computes AccurateRip checksums over 16-bit stereo PCM (each sample a little-endian 32-bit word L | R << 16). */
class AccurateRipVerifier {
    /**
     * Sums one chunk: startSample is the 1-based position in the track of the chunk's first sample. The first track
     * leaves out its first five sectors but one sample, the last track its last five sectors.
     */
    fun computeChecksumChunk(pcm: ByteArray, startSample: Int, totalSamples: Long, isFirstTrack: Boolean, isLastTrack: Boolean): ChecksumChunk {
        val words = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN)
        var v1 = 0L
        var v2 = 0L
        for (k in 0 until pcm.size / 4) {
            val position = startSample.toLong() + k
            if (isFirstTrack && position < SKIP) continue
            if (isLastTrack && position > totalSamples - SKIP) continue
            val product = (words.getInt(k * 4).toLong() and 0xFFFFFFFFL) * position
            v1 += product
            v2 += (product and 0xFFFFFFFFL) + (product ushr 32)
        }
        return ChecksumChunk(v1 and 0xFFFFFFFFL, v2 and 0xFFFFFFFFL)
    }

    /** The 32-bit checksum from the sum of a track's chunks. */
    fun finaliseChecksum(partial: Long): Long = partial and 0xFFFFFFFFL

    private companion object {
        const val SKIP = 5 * 588
    }
}
