/*
 * Builds the header row of a track list from state supplied by the caller. The class stores state
 * holders and callbacks at construction, and each composition of invoke reads them to derive
 * album-wide rip progress, verification and whether this album is playing. It then passes those
 * values, with rip, eject, play and stop actions routed to AppViewModel, into AlbumHeader.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer

import com.cyvonix.app.usb.RipStatus
import com.cyvonix.app.usb.TrackRipState

class AlbumHeaderItem(
    private val viewState: TrackListViewState,
    private val ripStates: State<Map<String, TrackRipState>>,
    private val isPlaying: State<Boolean>,
    private val currentMediaId: State<String?>,
    private val albumHeaderAlpha: State<Float>,
    private val isRipping: Boolean,
    private val displayColor: Color,
    private val awaitingEjectToCommit: State<Boolean>,
    private val dominantColor: MutableState<Color>,
    private val viewModel: AppViewModel,
    private val onNavigateToArtist: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val currentRipStates = ripStates.value
        // Recomputed only when the rip-state map changes. An empty map gives 0. If every track has
        // a finished status the result is 1.0 whatever the progress values say. Otherwise it is
        // the mean progress, so a finished track at 1.0 and one at 0.5 give 0.75.
        val overallRipProgress: Float = remember(currentRipStates) {
            val values = currentRipStates.values
            if (values.isEmpty()) {
                0f
            } else {
                // Tracks that have finished ripping, whatever the verification result
                val completed = values.count { 
                    it.status == RipStatus.SUCCESS || 
                    it.status == RipStatus.UNVERIFIED || 
                    it.status == RipStatus.WARNING 
                }
                
                if (completed == values.size) {
                    1.0f
                } else {
                    values.map { it.progress }.average().toFloat()
                }
            }
        }
        // The isNotEmpty check is needed because all() returns true for an empty list, which would
        // mark an album with no tracks as verified.
        val isAlbumVerified = remember(viewState.tracks) { viewState.tracks.isNotEmpty() && viewState.tracks.all { it.isAccurateRipVerified } }

        // Track ids are compared as strings against the current media id. The keys make this
        // recompute when playback, the media id or the track list changes.
        val isPlayingThisAlbum = remember(isPlaying.value, currentMediaId.value, viewState.tracks) {
            isPlaying.value && viewState.tracks.any { it.id.toString() == currentMediaId.value }
        }

        // The alpha state is read inside the graphicsLayer block, so fades are applied at draw
        // time.
        Box(
            modifier = Modifier.graphicsLayer { alpha = albumHeaderAlpha.value },
            contentAlignment = Alignment.TopStart
        ) {
            AlbumHeader(
                onRipClick = { viewModel.startRip() },
                title = viewState.title,
                artistName = viewState.artistName,
                coverArtUrl = viewState.coverArtUrl,
                trackCount = viewState.tracks.size,
                isCdMode = viewState.isCdMode,
                hasStarted = isRipping && viewState.isCdMode,
                progress = overallRipProgress,
                isVerified = isAlbumVerified,
                isPlaying = isPlayingThisAlbum,
                awaitingEjectToCommit = awaitingEjectToCommit.value,
                onEjectClick = { viewModel.ejectDrive() },
                onArtistClick = {
                    onNavigateToArtist(viewState.artistName)
                },
                onPlayClick = {
                    if (isPlayingThisAlbum) {
                        // Toggles only when this album is already playing. Otherwise the whole
                        // track list starts.
                        viewModel.togglePlayPause()
                    } else {
                        viewModel.playAlbum(viewState.tracks)
                    }
                },
                onStopClick = {
                    viewModel.cancelRip(ejectOnCancel = true)
                    viewModel.ejectDrive()
                },
                dominantColor = dominantColor.value,
                outlineVariant = displayColor
            )
        }
    }
}
