package com.cyvonix.core.services

import com.cyvonix.core.models.DiscToc

/** One track's entry in a pressing of the AccurateRip database. */
data class AccurateRipTrackMetadata(val confidence: Int, val crcV1: Long, val frame450Crc: Long)

/** One pressing of a disc in the AccurateRip database, keyed by track number. */
data class AccurateRipDiscPressing(val tracks: Map<Int, AccurateRipTrackMetadata>)

/** The AccurateRip database: the expected checksums of a disc's pressings. */
class AccurateRipService {
    suspend fun getExpectedChecksums(toc: DiscToc): List<AccurateRipDiscPressing> {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }

    suspend fun checkIsKeyDisc(toc: DiscToc?): Boolean {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }

    fun getAccurateRipUrl(toc: DiscToc): String {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }
}
