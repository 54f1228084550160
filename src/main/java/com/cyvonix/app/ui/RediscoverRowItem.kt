/*
 * Shows a horizontally scrolling row of album covers with titles, and passes the tapped album to
 * the caller's callback. The caller supplies the screen width in dp and a State holding pairs.
 * Only the second element of each pair, the album, is used. Cover width comes from the screen
 * width, the album list is read while the row builds its items, and the row adds edge padding and
 * equal spacing.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.cyvonix.app.library.AlbumInfo

/**
 * screenWidth is treated as a count of dp, not pixels. For example, a 400 dp screen gives (400 −
 * 72) / 3.5 ≈ 93.7 dp per cover.
 */
@Composable
fun LazyItemScope.RediscoverRowItem(
    screenWidth: Float,
    rediscoverAlbums: State<List<Pair<*, AlbumInfo>>>,
    onAlbumClick: (AlbumInfo) -> Unit
) {
    // Sized so that three and a half covers fit across the screen
    val itemWidth = (screenWidth.dp - 72.dp) / 3.5f
    // The album list is read when the row builds its items, so the items follow the current State
    // value. An empty list gives a row with no items.
    val content: LazyListScope.() -> Unit = {
        val albums = rediscoverAlbums.value
        items(albums) { entry ->
            val album = entry.second
            // A fixed width keeps every item the computed size. The whole column, cover and title
            // together, is the click target.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .width(itemWidth)
                    .clickable { onAlbumClick(album) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The cover is square, cropped to fill, and has rounded corners. The same dark
                // colour shows while it loads and if loading fails. Disk caching lets covers be
                // reused.
                coil.compose.AsyncImage(
                    model = coil.request.ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                        .data(album.artUri)
                        .crossfade(true)
                        .diskCachePolicy(coil.request.CachePolicy.ENABLED)
                        .build(),
                    contentDescription = album.title,
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp)),
                    placeholder = androidx.compose.ui.graphics.painter.ColorPainter(androidx.compose.ui.graphics.Color(0xFF141414)),
                    error = androidx.compose.ui.graphics.painter.ColorPainter(androidx.compose.ui.graphics.Color(0xFF141414)),
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop
                )
                // With maxLines and minLines both set to 2, every title takes two lines of height,
                // so covers stay aligned whatever the title length. Longer titles end with an
                // ellipsis.
                Text(
                    text = album.title,
                    style = androidx.compose.material3.MaterialTheme.typography.labelSmall,
                    color = com.cyvonix.app.ui.theme.TextSecondary,
                    maxLines = 2,
                    minLines = 2,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    modifier = androidx.compose.ui.Modifier.padding(top = 4.dp)
                )
            }
        }
    }
    // There is 16 dp before the first cover, after the last, and between covers. The bottom
    // padding separates the row from whatever comes below it.
    LazyRow(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
        content = content
    )
}
