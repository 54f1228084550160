/*
 * Finds a disc's metadata on MusicBrainz. The TOC gives the disc id, the discid endpoint returns
 * the matching releases, and the first medium that carries that id supplies the track titles. The
 * serializable classes declare only the JSON fields that are read. getBytesOrNull is the shared
 * HTTP GET behind the artwork, lyrics and AccurateRip lookups.
 */
package com.cyvonix.core.services

import android.app.Application
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.models.musicBrainzDiscId
import com.cyvonix.core.utils.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URL

@Serializable
data class MbDisc(val id: String)

@Serializable
data class MbMedium(val position: Int? = null, val discs: List<MbDisc> = emptyList(), val tracks: List<MbTrack> = emptyList())

@Serializable
data class MbRelease(
    val id: String,
    val title: String,
    @SerialName("artist-credit") val artistCredit: List<MbArtistCredit> = emptyList(),
    @SerialName("cover-art-archive") val coverArtArchive: MbCoverArtArchive? = null,
    val media: List<MbMedium> = emptyList(),
)

@Serializable
data class MbDiscIdResponse(val releases: List<MbRelease> = emptyList())

/**
 * Unknown keys are skipped, so a response with extra fields still decodes.
 */
internal val mbJson = Json { ignoreUnknownKeys = true }

/** Looks a disc up on MusicBrainz by its disc id; null when MusicBrainz does not know it. */
class MusicBrainzRepository(private val application: Application) {
    suspend fun lookup(toc: DiscToc): DiscMetadata? = withContext(Dispatchers.IO) {
        val discId = toc.musicBrainzDiscId()
        val url = "${SettingsManager(application).musicBrainzBaseUrl}/ws/2/discid/$discId?inc=artist-credits+recordings&fmt=json"
        val body = getOrNull(url) ?: return@withContext null
        val releases = mbJson.decodeFromString(MbDiscIdResponse.serializer(), body).releases
        // A release can hold several discs, so the medium is picked by whether its discs include
        // this disc id. On disc 2 of a two-disc set, for example, this gives disc 2's track list.
        val (release, medium) = releases.firstNotNullOfOrNull { r -> r.media.firstOrNull { m -> m.discs.any { it.id == discId } }?.let { r to it } }
            ?: return@withContext null
        DiscMetadata(
            artistName = release.artistCredit.joinToString("") { (it.name ?: it.artist.name) + (it.joinphrase ?: "") },
            albumTitle = release.title,
            trackTitles = medium.tracks.map { it.title },
            mbReleaseId = release.id,
        )
    }
}

/** The body of a GET as text, or null when the resource is not there (404). */
internal fun getOrNull(url: String): String? = getBytesOrNull(url)?.decodeToString()

/** The body of a GET, or null when the resource is not there (404). */
internal fun getBytesOrNull(url: String): ByteArray? {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.setRequestProperty("User-Agent", "CyvoNix/0.1")
    connection.connectTimeout = 10000
    connection.readTimeout = 15000
    return try {
        // For a 404, HttpURLConnection throws FileNotFoundException, which becomes null; other
        // HTTP errors and I/O failures reach the caller.
        connection.inputStream.use { it.readBytes() }
    } catch (e: FileNotFoundException) {
        null
    } finally {
        // The connection is released on success, on a miss and on failure alike.
        connection.disconnect()
    }
}
