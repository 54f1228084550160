/*
 * Binds an album click handler to one recently played item.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.RecentlyPlayedItem

internal class AlbumClickAction(private val onAlbumClick: (AlbumInfo) -> Unit, private val item: RecentlyPlayedItem) : () -> Unit {
    override fun invoke() {
        // The item must be an AlbumItem, or the cast throws.
        onAlbumClick((item as RecentlyPlayedItem.AlbumItem).album)
    }
}
