/*
 * Draws one 64 dp row that shows the current track and sends every tap back through callbacks,
 * keeping no state of its own. Play state is the only input read as a flow, and it is collected
 * here so the play/pause icon follows it without the caller recomposing. Every other value is a
 * plain parameter the caller must keep current. A tap on the row body calls onClick, while the two
 * icon buttons take their own taps and call their own callbacks instead.
 */
package com.cyvonix.app.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyvonix.app.ui.theme.Primary
import com.cyvonix.app.ui.theme.VerificationGreen
import kotlinx.coroutines.flow.StateFlow

/** The 64 dp mini-player: art, title and artist, the output device and play/pause; tapping it expands the player. */
@Composable
fun NowPlayingBar(
    isPlaying: StateFlow<Boolean>,
    trackTitle: String,
    trackArtist: String,
    albumArtUri: Uri?,
    isControllerReady: Boolean,
    isCyvoNixActive: Boolean,
    isExternalOutput: Boolean,
    onPlayPauseClick: () -> Unit,
    onActiveDeviceClick: () -> Unit,
    onClick: () -> Unit,
    themeSeedArgb: Color
) {
    // collectAsState subscribes while the bar is in composition and starts from the flow's current
    // value, so the icon is right on the first frame.
    val playing by isPlaying.collectAsState()
    // The seed colour at 35% alpha is laid over a fixed near-black, and compositeOver returns an
    // opaque result, so the bar stays dark whatever the seed; e.g. a pure red seed gives about
    // (101, 12, 12).
    Row(
        modifier = Modifier.fillMaxWidth().height(64.dp)
            .background(themeSeedArgb.copy(alpha = 0.35f).compositeOver(Color(0xFF121212)))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null or failing URI shows the same flat dark square as the placeholder, so the layout
        // never shifts. Crop fills the 48 dp square whatever the art's aspect ratio.
        AsyncImage(
            model = albumArtUri,
            contentDescription = null,
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(4.dp)),
            placeholder = ColorPainter(Color(0xFF141414)),
            error = ColorPainter(Color(0xFF141414)),
            contentScale = ContentScale.Crop
        )
        // weight(1f) gives the text column only the width left after the badge and both buttons,
        // so long titles are ellipsized instead of pushing the buttons off the row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(trackTitle, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
            Text(trackArtist, color = Color.White.copy(alpha = 0.7f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
        }
        // The badge is added only while isCyvoNixActive is true, and when it is shown it narrows
        // the weighted text column.
        if (isCyvoNixActive) Text("BIT-PERFECT", color = VerificationGreen, style = MaterialTheme.typography.labelSmall)
        IconButton(onClick = onActiveDeviceClick) {
            // Tinting with Primary marks external output without adding any text.
            Icon(Icons.Default.Speaker, contentDescription = "Output Device", tint = if (isExternalOutput) Primary else Color.White.copy(alpha = 0.85f))
        }
        // onPlayPauseClick is never called while isControllerReady is false, because the button is
        // disabled.
        IconButton(onClick = onPlayPauseClick, enabled = isControllerReady) {
            // The icon and its spoken description both switch on the collected value: Pause while
            // playing, Play otherwise.
            Icon(if (playing) Icons.Default.Pause else Icons.Default.PlayArrow, contentDescription = if (playing) "Pause" else "Play", tint = Color.White)
        }
    }
}
