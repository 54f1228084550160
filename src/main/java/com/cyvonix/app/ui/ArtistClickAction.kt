/*
 * Binds an artist click handler to one recently played item.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.RecentlyPlayedItem

internal class ArtistClickAction(private val onArtistClick: (String) -> Unit, private val item: RecentlyPlayedItem) : () -> Unit {
    override fun invoke() {
        // The item must be an ArtistGroupItem, or the cast throws.
        onArtistClick((item as RecentlyPlayedItem.ArtistGroupItem).artistName)
    }
}
