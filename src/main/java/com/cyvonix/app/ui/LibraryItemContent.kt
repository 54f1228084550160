/*
 * Draws one entry of a recently played list as a fixed-width column holding a square image and a
 * two-line caption. The class holds the item list, the width and two click callbacks. The caller
 * invokes it with an index, and it picks the item at that index. The branch it takes depends on
 * whether the item is an album or an artist group, and tapping the column passes the item to the
 * matching callback.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.cyvonix.app.library.RecentlyPlayedItem
import com.cyvonix.app.ui.theme.TextSecondary

/**
 * Content of one entry in the recently played row: an album cover with its title,
 * or an artist picture (circular) with the artist name.
 */
class LibraryItemContent (
    private val items: List<RecentlyPlayedItem>,
    private val itemWidth: Dp,
    private val onAlbumClick: (RecentlyPlayedItem.AlbumItem) -> Unit,
    private val onArtistClick: (RecentlyPlayedItem.ArtistGroupItem) -> Unit
) {
    /**
     * Rebuilds on each composition from the current index, so the entry always reflects the list
     * this instance was built with.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie in 0 until items.size, or the list lookup throws.
        val item = items[index]
        // Smart casts from the is checks let each branch read its subtype's own fields, album
        // versus artistName and thumbnailUrl.
        when (item) {
            is RecentlyPlayedItem.AlbumItem -> {
                // The fixed width makes the image square, because fillMaxWidth and aspectRatio(1f)
                // give it that width as its height too; with itemWidth of 120.dp the cover is 120
                // by 120 dp. clickable sits on the whole column, so the image and the caption both
                // respond.
                Column(
                    modifier = Modifier
                        .width(itemWidth)
                        .clickable { onAlbumClick(item) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // ImageRequest.Builder needs a Context, which is read here from the
                    // composition.
                    val context = LocalContext.current
                    // The loading and failure states share one flat color painter, so a broken
                    // artUri looks the same as an image still loading. Crop fills the square
                    // without stretching, and the disk cache lets later compositions reuse the
                    // loaded file.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(item.album.artUri)
                            .crossfade(true)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .build(),
                        contentDescription = item.album.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(8.dp)),
                        placeholder = ColorPainter(Color(0xFF141414)),
                        error = ColorPainter(Color(0xFF141414)),
                        contentScale = ContentScale.Crop
                    )
                    // With maxLines and minLines both set to 2, every caption takes exactly two
                    // lines, so entries stay aligned; longer titles end in an ellipsis.
                    Text(
                        text = item.album.title,
                        modifier = Modifier.padding(top = 4.dp),
                        color = TextSecondary,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 2,
                        minLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            is RecentlyPlayedItem.ArtistGroupItem -> {
                // Same layout as the album branch, but a tap hands the artist group item to
                // onArtistClick.
                Column(
                    modifier = Modifier
                        .width(itemWidth)
                        .clickable { onArtistClick(item) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val context = LocalContext.current
                    // Clipping to CircleShape turns the square thumbnail into a circle, setting
                    // artists apart from albums.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(item.thumbnailUrl)
                            .crossfade(true)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .build(),
                        contentDescription = item.artistName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        placeholder = ColorPainter(Color(0xFF141414)),
                        error = ColorPainter(Color(0xFF141414)),
                        contentScale = ContentScale.Crop
                    )
                    // Uses the same two-line rule as the album caption, so the two kinds of entry
                    // line up side by side.
                    Text(
                        text = item.artistName,
                        modifier = Modifier.padding(top = 4.dp),
                        color = TextSecondary,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 2,
                        minLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
