/*
 * Queries the lyrics service named in the settings by artist, title, album and duration, and
 * returns the synced text, else the plain text, else null.
 */
package com.cyvonix.core.services

import android.content.Context
import com.cyvonix.core.utils.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URLEncoder

/** Fetches a track's lyrics from an LRCLIB-style service: synced (LRC) text when there is some, else plain text. */
class LyricsRepository(private val context: Context) {
    suspend fun fetch(
        artist: String,
        album: String,
        title: String,
        trackNumber: Int,
        mbReleaseId: String,
        durationSeconds: Double
    ): String? = withContext(Dispatchers.IO) {
        fun q(value: String) = URLEncoder.encode(value, "UTF-8")
        // Each text value is URL-encoded; the duration is truncated, so 215.9 seconds is sent as
        // 215.
        val url = "${SettingsManager(context).lyricsBaseUrl}/api/get?artist_name=${q(artist)}&track_name=${q(title)}" +
            "&album_name=${q(album)}&duration=${durationSeconds.toInt()}"
        val body = getOrNull(url) ?: return@withContext null
        val json = JSONObject(body)
        // A missing field reads as an empty string, which ifBlank turns into null so that the next
        // choice is tried.
        json.optString("syncedLyrics").ifBlank { null } ?: json.optString("plainLyrics").ifBlank { null }
    }
}
