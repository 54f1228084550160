/*
 * Draws the recently played albums as a horizontally scrolling row whose card width is derived
 * from screenWidth. Each entry is rendered by LibraryItemContent, and taps on it are mapped to the
 * tapped item's album or artist name and sent to the two callbacks.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.RecentlyPlayedItem
import java.lang.invoke.MethodHandles
import org.jacoco.agent.rt.internal_4742761.Offline

class RecentAlbumsRow(
    private val screenWidth: Float,
    private val recentlyPlayedAlbums: State<List<RecentlyPlayedItem>>,
    private val onAlbumClick: (AlbumInfo) -> Unit,
    private val onArtistClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // width of one album card in the row
        val cardWidth = (screenWidth - 72f) / 3.5f
        val listModifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)
        val contentPadding = PaddingValues(horizontal = 16.dp)
        val arrangement = Arrangement.spacedBy(16.dp)
        // For the card width above, a screenWidth of 400 gives (400 - 72) / 3.5, about 93.7, used
        // as dp. The row fills the width, with 16dp bottom padding, a 16dp inset at both ends and
        // 16dp gaps between cards.
        LazyRow(modifier = listModifier, contentPadding = contentPadding, horizontalArrangement = arrangement) {
            // A new list inside the same State is read each time the row content runs.
            val items = recentlyPlayedAlbums.value
            val contentType: (RecentlyPlayedItem) -> Any? = { null }
            val itemContentType: (Int) -> Any? = { index -> contentType(items[index]) }
            // A null key lets the lazy list key items by position, and the always-null type from
            // itemContentType puts all entries in one reuse group.
            items(items.size, null, itemContentType) { index ->
                LibraryItemContent(items, cardWidth.dp, { onAlbumClick(it.album) }, { onArtistClick(it.artistName) })(this, index)
            }
        }
    }

    companion object {
        @JvmStatic
        fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray {
            return Offline.getProbes(7391058951694621436L, "com/cyvonix/app/ui/ComponentsKt\$LibrarySection\$4\$2\$3", 35)
        }
    }
}
