package com.cyvonix.app.ui

import com.cyvonix.app.library.ArtistInfo

// An artist whose name matches keeps all albums; otherwise only matching albums are kept.
internal fun filterArtists(artists: List<ArtistInfo>, query: String): List<ArtistInfo> {
    // A blank or whitespace-only query returns the input list itself, unfiltered.
    if (query.isBlank()) return artists
    // Both sides are lowercased, so "beat" matches "The Beatles".
    val q = query.lowercase()
    return artists.mapNotNull { artist ->
        val artistMatches = artist.name.lowercase().contains(q)
        val matchingAlbums = artist.albums.filter { it.title.lowercase().contains(q) }
        if (artistMatches || matchingAlbums.isNotEmpty()) {
            artist.copy(albums = if (artistMatches) artist.albums else matchingAlbums)
        } else null
    }
}
