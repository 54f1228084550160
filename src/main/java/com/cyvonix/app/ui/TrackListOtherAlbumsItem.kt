/*
 * Builds the "Other albums" section of a track list: a bold heading with the artist name, then a
 * horizontally scrolling row of album cards. invoke runs inside a lazy list item, works out one
 * card width from the screen width and passes it to otherAlbumsRow, which adds one row item per
 * entry in state.otherAlbums. TrackListOtherAlbumsItemContent draws each card and also receives
 * the view model, the outer list state and the view state.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class TrackListOtherAlbumsItem(
    private val state: TrackListViewState,
    private val viewModel: AppViewModel,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Other albums by ${state.artistName}",
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The width comes from the device configuration, not from this column's measured
                // width, so a 360dp screen gives (360 - 48) / 2.5 = 124.8dp per card.
                val configuration = LocalConfiguration.current
                val screenWidth = configuration.screenWidthDp.dp
                // Fits two and a half album cards into the width left after the row padding
                val albumWidth = (screenWidth - 48.dp) / 2.5f

                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    otherAlbumsRow(this, albumWidth)
                }
            }
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun otherAlbumsRow(lazyRow: LazyListScope, albumWidth: Dp) {
        val albums = state.otherAlbums
        // With no key, items are tracked only by position, and every item shares a null content
        // type. An empty otherAlbums list still shows the heading above an empty row.
        lazyRow.items(
            count = albums.size,
            key = null,
            contentType = { null },
            itemContent = TrackListOtherAlbumsItemContent(albums, albumWidth, viewModel, listState, state),
        )
    }
}
