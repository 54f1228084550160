package com.cyvonix.core.output

/** Makes this app the player on the active output and hands it the queue. */
class OutputRepository {
    suspend fun takeOverAndPlay(tracks: List<TrackInfo>, startIndex: Int) {
        TODO("Playback: now playing, Up Next queue and lyrics")
    }
}
