/*
 * Shows the all-time top songs list inside a stat card, as a lazy list item.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.runtime.Composable

import com.cyvonix.app.library.ListeningStats

@Composable
fun LazyItemScope.AboutScreenTopSongsItem(
    statsVal: ListeningStats,
    onNavigateToAlbum: (Long, String) -> Unit
) {
    StatCard(title = "Top 5 Songs", icon = Icons.Default.TrendingUp) {
        // The list is passed as is, with no slicing here, and the album navigation callback is
        // forwarded unchanged.
        SongList(statsVal.topSongsAllTime, onNavigateToAlbum)
    }
}
