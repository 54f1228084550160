/*
 * Shows listening statistics as one scrolling list: a headline row, then the totals card, the top
 * songs and the most listened month and year sections, all built from a single ListeningStats
 * value collected from the view model. StatCard gives each section the same frame of icon, title
 * and content. SongList draws numbered rows, and a tap on a row hands that song's album id and
 * album title to the navigation callback the screen was given.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cyvonix.app.MainActivitySingletons
import com.cyvonix.app.library.ListeningStats
import com.cyvonix.app.library.TopSong
import com.cyvonix.app.usb.DriveOffsetRepository

/** Listening statistics: time listened and the most played songs; a song opens its album. */
@Composable
fun AboutScreen(driveOffsetRepository: DriveOffsetRepository, viewModel: AppViewModel, onLoadAlbum: (Long, String) -> Unit) {
    // collectAsState recomposes this screen whenever the view model publishes new statistics; the
    // flow starts as null.
    val listeningStats by viewModel.listeningStats.collectAsState()
    // Before any library is read there is nothing listened to: zero time and empty lists.
    val stats = listeningStats ?: ListeningStats(0, emptyList(), emptyList(), emptyList())
    // Each section is its own lazy item, so the sections appear in the order they are declared
    // here.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                // ProvideTextStyle makes headlineSmall the default text style for the composable
                // passed as its content.
                ProvideTextStyle(MaterialTheme.typography.headlineSmall, MainActivitySingletons.statisticsTitle)
            }
        }
        item { AboutScreenStatsItem(stats) }
        item { AboutScreenTopSongsItem(stats, onLoadAlbum) }
        // The month and year sections are built from the stats and callback first, then invoked
        // with this item's LazyItemScope as the argument.
        item { MostListenedMonthItem(stats, onLoadAlbum)(this) }
        item { MostListenedYearItem(stats, onLoadAlbum)(this) }
    }
}

/** A card with an icon and a title above its content. */
@Composable
fun StatCard(title: String, icon: ImageVector, content: @Composable () -> Unit) {
    // fillMaxWidth comes before padding, so the card spans the width minus 16dp on each side.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainer)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 12.dp)) {
                // contentDescription is null because the title Text beside the icon already names
                // the card.
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(20.dp))
                Text(title, modifier = Modifier.padding(start = 8.dp), style = MaterialTheme.typography.titleMedium)
            }
            // The caller's content is placed in the same Column, below the icon and title row.
            content()
        }
    }
}

/** Songs in the order given, each with its play count; tapping one opens its album. */
@Composable
fun SongList(songs: List<TopSong>, onNavigateToAlbum: (Long, String) -> Unit) {
    // An empty list shows a placeholder and returns early, so no Column of rows is emitted.
    if (songs.isEmpty()) {
        Text("Nothing played yet", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        return
    }
    Column {
        // The rank comes from the list position and no sorting happens here; the third song in the
        // list shows "3".
        songs.forEachIndexed { i, song ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onNavigateToAlbum(song.albumId, song.albumTitle) }.padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fixed 28dp rank column keeps the titles aligned, whether the rank has one
                // digit or two.
                Text("${i + 1}", modifier = Modifier.width(28.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
                // weight(1f) gives the title column whatever width is left, so a long title is
                // ellipsized and the play count stays at the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(song.title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
                    Text(song.artist, maxLines = 1, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
                // Only a count of exactly 1 takes the singular: 1 gives "1 play", 0 gives "0
                // plays" and 5 gives "5 plays".
                Text(if (song.playCount == 1) "1 play" else "${song.playCount} plays", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}
