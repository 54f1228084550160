/*
 * Fills the view model's library state for one library URI from libraryRepository: artists, track
 * and album totals, listening statistics, a recently played list, a random "rediscover" pick and
 * the latest ripped albums. The recently played list is built from up to 50 raw (artist, album)
 * entries and capped at 10 items. Rediscover draws only from albums absent from those 50 entries.
 * The three derived lists are then passed to cacheManager.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.RecentlyPlayedItem

suspend fun loadLibraryLists(viewModel: AppViewModel, uriString: String) {
    val result = viewModel.libraryRepository.getLibrary(uriString)
    viewModel._artists.value = result
    viewModel._totalTracks.value = viewModel.libraryRepository.getTotalTracks(uriString)
    viewModel._totalAlbumsCount.value = result.sumOf { it.albums.size }
    val rawRecentlyPlayed = viewModel.libraryRepository.getRecentlyPlayedAlbums(uriString, 50)

    val stats = viewModel.libraryRepository.getListeningStatistics(uriString)
    viewModel._listeningStats.value = stats
    // Counts raw entries per artist name, so the loop can tell whether an artist recurs; for
    // example, entries A1, B1, A2 give A=2 and B=1.
    val albumCountsByArtist = mutableMapOf<String, Int>()
    rawRecentlyPlayed.forEach { (artist, _) ->
        albumCountsByArtist[artist.name] = albumCountsByArtist.getOrDefault(artist.name, 0) + 1
    }
    val processedArtistNames = mutableSetOf<String>()
    val recently = mutableListOf<RecentlyPlayedItem>()
    for ((artist, album) in rawRecentlyPlayed) {
        // The cap counts items, not albums, so a grouped artist uses only one slot.
        if (recently.size >= 10) break
        val totalAlbums = albumCountsByArtist.getOrDefault(artist.name, 0)
        // Artists with several recently played albums are shown once as a group, if they have a thumbnail
        if (totalAlbums > 1) {
            if (!processedArtistNames.contains(artist.name)) {
                val imageUrl = viewModel.libraryRepository.getArtistThumbnailUrl(artist.name, uriString)
                if (imageUrl != null) {
                    recently.add(RecentlyPlayedItem.ArtistGroupItem(artist.name, imageUrl))
                    processedArtistNames.add(artist.name)
                } else {
                    // The name is not marked as processed here, so each later album of this artist
                    // repeats the thumbnail lookup and is added on its own.
                    recently.add(RecentlyPlayedItem.AlbumItem(album))
                }
            }
        } else {
            recently.add(RecentlyPlayedItem.AlbumItem(album))
        }
    }
    viewModel._recentlyPlayedAlbums.value = recently
    // Exclusion uses all 50 raw entries, not only the 10 items shown.
    val recentlyPlayedAlbumIds = rawRecentlyPlayed.map { it.second.id }.toSet()
    val allAlbumPairs = result.flatMap { artist ->
        artist.albums.map { album -> artist to album }
    }
    val unplayedAlbums = allAlbumPairs.filter { (_, album) -> album.id !in recentlyPlayedAlbumIds }
    // The pick is random, so it differs on each load.
    val rediscover = if (unplayedAlbums.isEmpty()) emptyList()
    else unplayedAlbums.shuffled().take(10)
    viewModel._rediscoverAlbums.value = rediscover
    val latestRipped = viewModel.libraryRepository.getLatestRippedAlbums(uriString)
    viewModel._latestRippedAlbums.value = latestRipped
    viewModel.cacheManager.saveCachedLists(recently, rediscover, latestRipped)
}
