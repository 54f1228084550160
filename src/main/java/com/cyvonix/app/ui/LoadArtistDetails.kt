/*
 * Loads an artist's thumbnail, then their bio, from the library under the current output folder,
 * publishing each to state as soon as it arrives.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.ArtistInfo

internal suspend fun AppViewModel.loadArtistDetails(artist: ArtistInfo) {
    val thumb = libraryRepository.getArtistThumbnailUrl(artist.name, settingsManager.outputFolderUri)
    _selectedArtistThumbnail.value = thumb
    val bio = libraryRepository.getArtistBio(artist.name, settingsManager.outputFolderUri)
    _selectedArtistBio.value = bio
}
