/*
 * Wraps a listening-stats snapshot and an album callback so that invoking it inside a lazy list
 * item draws a month-titled card of top songs.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.runtime.Composable
import com.cyvonix.app.library.ListeningStats

class MostListenedMonthItem(
    private val stats: ListeningStats,
    private val onNavigateToAlbum: (Long, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard(
            "Most Listened This Month",
            Icons.Default.CalendarToday
        ) {
            // Only topSongsThisMonth is read from stats, and the callback reaches SongList
            // unchanged.
            SongList(
                stats.topSongsThisMonth,
                onNavigateToAlbum
            )
        }
    }
}
