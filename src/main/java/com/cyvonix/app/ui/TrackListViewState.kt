/*
 * Immutable bundle of the title, artist, optional cover art URL, tracks and mode flag for a track
 * list view.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.core.output.TrackInfo

/**
 * Only otherAlbums has a default, an empty list, so callers may leave it out.
 */
data class TrackListViewState(
    val title: String,
    val artistName: String,
    val coverArtUrl: String?,
    val tracks: List<TrackInfo>,
    val isCdMode: Boolean,
    val otherAlbums: List<AlbumInfo> = emptyList()
)
