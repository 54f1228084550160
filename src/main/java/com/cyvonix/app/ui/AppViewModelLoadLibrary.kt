package com.cyvonix.app.ui

internal suspend fun AppViewModel.loadLibraryBlock(uriString: String) {
    val artistsInfo = libraryRepository.getLibrary(uriString)
    _artists.value = artistsInfo
    _totalTracks.value = libraryRepository.getTotalTracks(uriString)
    loadLibraryLists()
    // Reload tracks only when an album is selected but its track list is not loaded yet.
    val selectedAlbumId = _selectedAlbumId.value ?: return
    if (_trackListViewState.value != null) return
    // The freshly fetched list is passed on directly instead of reading _artists back.
    reloadTracksInternal(selectedAlbumId, artistsInfo)
}
