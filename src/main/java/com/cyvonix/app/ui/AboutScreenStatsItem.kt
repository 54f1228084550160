/*
 * Shows total listening time as a stat card: the millisecond total is turned into an "Xh Ym"
 * string, displayed large, with an "All time listening" caption under it. As an extension on
 * LazyItemScope, it can only be called inside a lazy list item.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cyvonix.app.library.ListeningStats

@Composable
fun LazyItemScope.AboutScreenStatsItem(
    statsVal: ListeningStats
) {
    // Split the total listening time into whole hours and the remaining minutes
    val ms = statsVal.totalTimeListenedMs
    // Hours are not capped at 24, so long totals stay in hours. For integer millisecond totals the
    // division truncates: 5,430,000 ms gives 1 hour, and any leftover seconds are dropped.
    val hours = ms / 3_600_000
    // The modulo removes minutes already counted in the hours. With 5,430,000 ms this is 90 % 60 =
    // 30, giving "1h 30m".
    val minutes = (ms / 60_000) % 60
    val timeStr = "${hours}h ${minutes}m"

    StatCard(title = "Total Time Listened", icon = Icons.Default.Schedule) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = timeStr,
                style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.Medium),
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "All time listening",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
