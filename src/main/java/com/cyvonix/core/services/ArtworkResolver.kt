/*
 * Turns a disc's MusicBrainz release id into the URL of its front cover by reading the release's
 * image list from the cover-art service named in the settings.
 */
package com.cyvonix.core.services

import android.content.Context
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.utils.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** A cover found for a disc. */
data class ResolvedArtwork(val url: String)

/** Finds a disc's front cover on the Cover Art Archive. */
class ArtworkResolver(private val context: Context) {
    suspend fun resolveArtwork(metadata: DiscMetadata): ResolvedArtwork? = withContext(Dispatchers.IO) {
        // A blank id means the release is unknown, so no request is made.
        if (metadata.mbReleaseId.isBlank()) return@withContext null
        // A 404 and any exception thrown by the request both end in null.
        val body = runCatching { getOrNull("${SettingsManager(context).coverArtBaseUrl}/release/${metadata.mbReleaseId}") }.getOrNull()
            ?: return@withContext null
        val images = JSONObject(body).optJSONArray("images") ?: return@withContext null
        (0 until images.length()).map(images::getJSONObject).firstOrNull { it.optBoolean("front") }
            ?.optString("image")?.ifBlank { null }?.let(::ResolvedArtwork)
    }
}
