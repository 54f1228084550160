package com.cyvonix.app.library

import android.content.Context
import org.json.JSONObject
import java.io.File

/** One play of a track: what it was, when it started and how long it was listened to. */
data class PlayRecord(
    val trackId: Long,
    val title: String,
    val artist: String,
    val albumId: Long,
    val albumTitle: String,
    val playedAt: Long,
    val listenedMs: Long,
)

/** The play history, one JSON object a line in the app's files; playback appends to it. */
class PlayHistory(context: Context) {
    private val file = File(context.filesDir, "play_history.jsonl")

    /** Appends a play. */
    fun record(play: PlayRecord) {
        val line = JSONObject().put("trackId", play.trackId).put("title", play.title).put("artist", play.artist)
            .put("albumId", play.albumId).put("albumTitle", play.albumTitle).put("playedAt", play.playedAt)
            .put("listenedMs", play.listenedMs)
        file.appendText(line.toString() + "\n")
    }

    /** Every recorded play, oldest first. */
    fun read(): List<PlayRecord> {
        if (!file.exists()) return emptyList()
        return file.readLines().filter { it.isNotBlank() }.map { line ->
            val o = JSONObject(line)
            PlayRecord(
                o.getLong("trackId"), o.getString("title"), o.getString("artist"), o.getLong("albumId"),
                o.getString("albumTitle"), o.getLong("playedAt"), o.getLong("listenedMs")
            )
        }
    }
}
