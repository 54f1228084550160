package com.cyvonix.app.library

/** A song in a top list: what it is, the album it opens and how often it was played. */
data class TopSong(val title: String, val artist: String, val albumId: Long, val albumTitle: String, val playCount: Int)

/** Listening statistics from the play history; the top lists come trimmed and ordered. */
data class ListeningStats(
    val totalTimeListenedMs: Long,
    val topSongsAllTime: List<TopSong>,
    val topSongsThisMonth: List<TopSong>,
    val topSongsThisYear: List<TopSong>,
)
