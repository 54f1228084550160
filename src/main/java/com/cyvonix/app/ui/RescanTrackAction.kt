/*
 * Starts or queues a rip of a single track. If no artwork bytes are cached yet, it loads the
 * resolved artwork URL through Coil, re-encodes the image as JPEG and caches the bytes in
 * _artworkBytes. It then gathers the disc's expected checksums and that track's lyric. If a rip is
 * already running, the track is queued; otherwise the rip parameters are stored as pending on the
 * repository and then the foreground RipService is started.
 */
package com.cyvonix.app.ui

import android.content.Intent
import coil.request.ImageRequest
import com.cyvonix.app.usb.RipParameters
import com.cyvonix.app.usb.RipService
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.utils.AppLogger

internal suspend fun AppViewModel.rescanTrackAction(
    toc: DiscToc,
    trackNumber: Int,
    meta: DiscMetadata
) {
    var artByteArray = _artworkBytes.value
    val resolvedArt = _artwork.value
    val artUrl = resolvedArt?.url

    if (artByteArray == null && artUrl != null && artUrl.isNotBlank()) {
        try {
            val request = ImageRequest.Builder(getApplication())
                .data(artUrl)
                .allowHardware(false) // Needed to extract pixels for ByteArray
                .build()
            val result = coil.Coil.imageLoader(getApplication()).execute(request)
            if (result is coil.request.SuccessResult) {
                val bitmap = (result.drawable as android.graphics.drawable.BitmapDrawable).bitmap
                val stream = java.io.ByteArrayOutputStream()
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, stream)
                artByteArray = stream.toByteArray()
                _artworkBytes.value = artByteArray
            }
        } catch (e: Exception) {
            // Any failure is only logged, so artByteArray stays null and the rip goes ahead
            // without artwork.
            AppLogger.w("AppViewModel", "Failed to get artwork from Coil: ${e.message}")
        }
    }
    val checksums = accurateRipService.getExpectedChecksums(toc)
    val lyric = _lyricsMap.value[trackNumber]
    // Only this track's lyric is passed on, so a track with no lyric gets an empty map.
    val lyricsMapToUse = if (lyric != null) mapOf(trackNumber to lyric) else emptyMap()

    // While a rip is running, only the track number is queued, and the artwork, checksums and
    // lyric gathered above go unused.
    if (ripRepository.isRipping().value) {
        ripRepository.queueTrack(trackNumber)
    } else {
        // The parameters are stored before the service starts, and an unset output folder becomes
        // an empty string.
        ripRepository.setPendingRipParameters(
            RipParameters(
                outputFolderUri = settingsManager.outputFolderUri ?: "",
                toc = toc,
                meta = meta,
                checksums = checksums,
                artByteArray = artByteArray,
                lyricsMap = lyricsMapToUse,
                trackList = listOf(trackNumber)
            )
        )
        val intent = Intent(getApplication(), RipService::class.java).apply {
            putExtra("extra_artist", meta.artistName)
            putExtra("extra_album", meta.albumTitle)
        }
        androidx.core.content.ContextCompat.startForegroundService(
            getApplication(),
            intent
        )
    }
}
