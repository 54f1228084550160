package com.cyvonix.core.services

/** Fetches a track's synced lyrics (LRC text). */
class LyricsRepository {
    suspend fun fetch(
        artist: String,
        album: String,
        title: String,
        trackNumber: Int,
        mbReleaseId: String,
        durationSeconds: Double
    ): String? {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }
}
