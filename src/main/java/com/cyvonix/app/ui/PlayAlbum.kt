package com.cyvonix.app.ui

/**
 * Takes over the output and plays the album from its first track.
 */
suspend fun com.cyvonix.app.ui.AppViewModel.playAlbum(tracks: List<com.cyvonix.core.output.TrackInfo>) {
    // Same call as playTrack, with index fixed at zero.
    outputRepository.takeOverAndPlay(tracks, 0)
}
