package com.cyvonix.app.ui

/** What the home screen's rip banner shows. */
data class RipBannerState(
    val isActive: Boolean,
    val completedTracks: Int,
    val totalTracks: Int,
    val aggregatedProgress: Float,
    val artist: String,
    val albumTracks: String,
    val artworkBytes: ByteArray?
)
