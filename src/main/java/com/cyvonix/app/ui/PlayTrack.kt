/*
 * Takes over the output and plays the given tracks, starting at the given position.
 */
package com.cyvonix.app.ui

suspend fun com.cyvonix.app.ui.AppViewModel.playTrack(tracks: List<com.cyvonix.core.output.TrackInfo>, index: Int) {
    outputRepository.takeOverAndPlay(tracks, index)
}
