package com.cyvonix.app.ui

/**
 * Data-class equality covers every field; otherAlbums may be omitted and then defaults to empty.
 */
data class TrackListViewState(
    val title: String,
    val artistName: String,
    val coverArtUrl: String?,
    val tracks: List<Any>,
    val isCdMode: Boolean,
    val otherAlbums: List<Any> = emptyList()
)
