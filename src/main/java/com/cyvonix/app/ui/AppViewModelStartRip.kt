package com.cyvonix.app.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.cyvonix.app.usb.RipParameters
import com.cyvonix.app.usb.RipService
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.utils.AppLogger
import java.io.ByteArrayOutputStream

/** Gathers the rip parameters and starts [RipService], or queues the disc's tracks if a rip is already running. */
internal suspend fun AppViewModel.startRipBody(toc: DiscToc, outputUri: String, meta: DiscMetadata) {
        // Grab the artwork bytes and URL currently held in state
        var currArt = _artworkBytes.value
        val currArtUrl = _artwork.value?.url
        
        // If the artwork bytes are missing but we have a URL loaded in the UI, let's try to quickly fetch/cache it here
        if (currArt == null && currArtUrl != null && currArtUrl.isNotBlank()) {
            try {
                // Software bitmaps only, so the pixels can be read back for JPEG compression.
                val request = ImageRequest.Builder(getApplication())
                    .data(currArtUrl)
                    .allowHardware(false)
                    .build()
                val result = Coil.imageLoader(getApplication()).execute(request)
                if (result is SuccessResult) {
                    val drawable = result.drawable
                    // A drawable that is not a BitmapDrawable throws here. The catch below handles
                    // it, so the rip still starts with no artwork.
                    val bitmap = (drawable as BitmapDrawable).bitmap
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                    currArt = stream.toByteArray()
                    // Cached in state so later rips of this disc skip the download.
                    _artworkBytes.value = currArt
                }
            } catch (e: Exception) {
                // Artwork is optional. On failure currArt stays null and the rip goes ahead.
                AppLogger.w("AppViewModel", "Failed to get artwork from Coil: ${e.message}")
            }
        }

        // Fetch the expected AccurateRip checksums for this disc
        val checksums = accurateRipService.getExpectedChecksums(toc)
        
        // While a rip runs, only the track numbers are queued. Checksums, artwork and metadata
        // gathered above are not passed on.
        if (ripRepository.isRipping().value) {
            // A rip is already running — queue every track in this TOC as secondary jobs.
            val trackNumbers = toc.tracks.map { it.trackNumber }
            for (trackNum in trackNumbers) {
                ripRepository.queueTrack(trackNum)
            }
        } else {
            // No active rip — set up and start the primary service
            ripRepository.setPendingRipParameters(
                RipParameters(
                    outputUri,
                    toc,
                    meta,
                    checksums,
                    currArt,
                    _lyricsMap.value,
                    null
                )
            )

            // Parameters are stored before the service starts, so they are ready when it begins
            // work.
            val intent = Intent(getApplication(), RipService::class.java)
            intent.putExtra("extra_artist", meta.artistName)
            intent.putExtra("extra_album", meta.albumTitle)
            ContextCompat.startForegroundService(getApplication(), intent)
        }
    }
