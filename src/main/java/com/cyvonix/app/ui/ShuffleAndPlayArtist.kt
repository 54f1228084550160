/*
 * Gathers every track from each of the artist's albums, shuffles them into one list and starts
 * playback from its first track.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.ArtistInfo
import com.cyvonix.core.output.TrackInfo

internal suspend fun AppViewModel.shuffleAndPlayArtist(artist: ArtistInfo) {
    val allTracks = mutableListOf<TrackInfo>()
    artist.albums.forEach { album ->
        val tracks = libraryRepository.getTracksForAlbum(album.id, settingsManager.outputFolderUri)
        allTracks.addAll(tracks)
    }
    // With no tracks found, the playing list and player are left untouched.
    if (allTracks.isNotEmpty()) {
        val shuffled = allTracks.shuffled()
        _playingTracks.value = shuffled
        outputRepository.takeOverAndPlay(shuffled, 0)
    }
}
