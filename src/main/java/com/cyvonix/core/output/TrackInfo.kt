package com.cyvonix.core.output

/**
 * One track as the library, the player queue and the track list know it. dataPath is the file's path when the
 * track is a local file; albumId is -1 when the track belongs to no library album.
 */
data class TrackInfo(
    val id: Long,
    val title: String,
    val artist: String,
    val album: String,
    val duration: Long,
    val trackNumber: Int,
    val dataPath: String?,
    val discNumber: Int?,
    val albumId: Long,
    val isAccurateRipVerified: Boolean = false,
)
