package com.cyvonix.core.output

import android.content.Context
import com.cyvonix.app.player.PlayerRepository

/** Makes this app the player on the active output and hands it the queue. */
class OutputRepository(private val context: Context, private val playerRepository: PlayerRepository) {
    suspend fun takeOverAndPlay(tracks: List<TrackInfo>, startIndex: Int) {
        playerRepository.setQueue(tracks.map { PlayerRepository.mediaItemOf(context, it) }, startIndex)
        playerRepository.play()
    }
}
