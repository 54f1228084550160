/*
 * Renders one lazy-list item: a horizontal Sliderow of the latest ripped albums, with each entry's
 * width derived from the screen width. The width and the album click handler are passed to
 * LibrarySectionAlbumContent. The list is read from State during composition, so a change to it
 * recomposes the row.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.RecentlyPlayedItem

internal class LibrarySectionItem(
    private val screenWidth: Float,
    private val latestRippedAlbums: State<List<RecentlyPlayedItem>>,
    private val onAlbumClick: (AlbumInfo) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Three and a half albums fit across the screen; an item spans three of them.
        val albumWidth = (screenWidth.dp - 72.dp) / 3.5f
        // For example, with screenWidth 400, albumWidth is (400 - 72) / 3.5 ≈ 93.7dp and itemWidth
        // is 3 × 93.7 + 32 ≈ 313.1dp.
        val itemWidth = albumWidth * 3 + 32.dp
        val list = latestRippedAlbums.value
        val modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp)
        // Puts a 16dp gap between adjacent entries in the row.
        val vertical = Arrangement.spacedBy(16.dp)
        val values = PaddingValues(horizontal = 16.dp)
        Sliderow(
            list = list,
            modifier = modifier,
            contentPadding = values,
            horizontalArrangement = vertical,
            itemContent = LibrarySectionAlbumContent(itemWidth, onAlbumClick)
        )
    }
}
