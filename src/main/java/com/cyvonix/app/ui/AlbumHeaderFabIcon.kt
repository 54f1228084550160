/*
 * Holds two flags and, when invoked inside composition, draws the icon for an album header's
 * floating action button. In CD mode it shows a download icon described as "Save Disc", whatever
 * the playback state. Otherwise it shows a pause or play icon, chosen by whether the album is
 * playing. Both branches draw a 32 dp black icon.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class AlbumHeaderFabIcon(val isCdMode: Boolean, val isAlbumPlaying: Boolean) {
    @Composable
    operator fun invoke() {
        if (this.isCdMode) {
            Icon(
                imageVector = Icons.Default.Download,
                contentDescription = "Save Disc",
                modifier = Modifier.size(32.dp),
                tint = Color.Black
            )
        } else {
            // The icon and its content description are picked from the same flag: true gives
            // Pause, false gives PlayArrow.
            val albumPlayFab = if (this.isAlbumPlaying) Icons.Default.Pause else Icons.Default.PlayArrow
            val contentDescription = if (this.isAlbumPlaying) "Pause" else "Play"
            val color = Color.Black
            Icon(
                imageVector = albumPlayFab,
                contentDescription = contentDescription,
                modifier = Modifier.size(32.dp),
                tint = color
            )
        }
    }
}
