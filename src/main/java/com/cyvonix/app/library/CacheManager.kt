package com.cyvonix.app.library

import android.content.Context

/** Keeps the home screen's rows so the next start shows them before the scan ends. */
class CacheManager(private val context: Context) {
    fun saveCachedLists(
        recently: List<RecentlyPlayedItem>,
        rediscover: List<Pair<ArtistInfo, AlbumInfo>>,
        latestRipped: List<RecentlyPlayedItem>
    ) {
        TODO("Library home screen from the chosen folder")
    }
}
