package com.cyvonix.app.library

/** Represents an artist with their albums. */
data class ArtistInfo(val id: Long, val name: String, val albums: List<AlbumInfo>)
