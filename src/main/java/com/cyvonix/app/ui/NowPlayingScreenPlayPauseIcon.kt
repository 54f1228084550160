/*
 * Shows a 48dp play or pause icon, centered in a box and picked from a shared boolean state, with
 * the spoken description switching along with the icon.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The State itself is kept, not its value, so later changes still reach the icon.
 */
internal class NowPlayingScreenPlayPauseIcon(
    private val isPlayingDelegate: State<Boolean>,
) {

    @Composable
    operator fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // Reading the State during composition makes Compose redraw this icon whenever the
            // flag changes.
            val isPlaying = isPlayingDelegate.value
            Icon(
                imageVector = if (isPlaying)
                    Icons.Default.Pause
                else Icons.Default.PlayArrow,
                contentDescription = if (isPlaying)
                    "Pause"
                else "Play",
                modifier = Modifier.size(48.dp)
            )
        }
    }
}
