/*
 * Reloads an album's tracks against the artist list currently held in state.
 */
package com.cyvonix.app.ui

suspend fun loadTracks(viewModel: AppViewModel, albumId: Long) {
    val artists = viewModel._artists.value
    viewModel.reloadTracksInternal(albumId, artists)
}
