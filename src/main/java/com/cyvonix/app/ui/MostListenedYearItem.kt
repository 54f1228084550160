/*
 * Reads the year's top songs instead of the month's: invoking it inside a lazy list item draws a
 * year-titled card listing them.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.runtime.Composable
import com.cyvonix.app.library.ListeningStats

class MostListenedYearItem(
    private val stats: ListeningStats,
    private val onNavigateToAlbum: (Long, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        StatCard(
            "Most Listened This Year",
            Icons.Default.CalendarToday
        ) {
            // The callback is handed to SongList as is, so this class never calls it itself.
            SongList(
                stats.topSongsThisYear,
                onNavigateToAlbum
            )
        }
    }
}
