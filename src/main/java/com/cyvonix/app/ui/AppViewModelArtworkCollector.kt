/*
 * Keeps the view model's artwork and artwork-bytes states in step with the latest disc metadata,
 * resolving the artwork and then downloading its bytes off the main dispatcher.
 */
package com.cyvonix.app.ui

import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.utils.AppLogger
import java.net.URL
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

internal class AppViewModelArtworkCollector(private val viewModel: AppViewModel) {
    suspend fun run() {
        // collectLatest cancels the previous loadArtwork when new metadata arrives, so an older
        // download cannot store its bytes after newer artwork.
        viewModel.discMetadata.collectLatest { metadata -> loadArtwork(metadata) }
    }

    private suspend fun loadArtwork(metadata: DiscMetadata?) {
        if (metadata == null) {
            viewModel._artwork.value = null
            viewModel._artworkBytes.value = null
            return
        }
        val selectedArtwork = viewModel.artworkResolver.resolveArtwork(metadata)
        viewModel._artwork.value = selectedArtwork
        // Cleared before downloading so the previous disc's bytes never sit beside newly selected
        // artwork.
        viewModel._artworkBytes.value = null
        if (selectedArtwork == null) return
        try {
            val bytes = withContext(viewModel.ioDispatcher) { URL(selectedArtwork.url).readBytes() }
            viewModel._artworkBytes.value = bytes
        } catch (e: Exception) {
            AppLogger.w("AppViewModel", "Artwork download failed: ${e.message}")
        }
    }
}
