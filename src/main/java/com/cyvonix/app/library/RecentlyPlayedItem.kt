/*
 * Recently played entries are either one album or an artist group.
 */
package com.cyvonix.app.library

sealed interface RecentlyPlayedItem {
    data class AlbumItem(val album: AlbumInfo) : RecentlyPlayedItem
    data class ArtistGroupItem(val artistName: String, val thumbnailUrl: String) : RecentlyPlayedItem
}
