/*
 * Draws the lyrics toggle's icon from a shared Boolean state that is read on each composition.
 */
package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Icon showing what the toggle switches to: artwork while lyrics are shown, lyrics otherwise.
internal class LyricsToggleIcon(
    private val showLyricsState: androidx.compose.runtime.MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Both the image and its accessibility label come from the same flag, so a flip from false
        // to true swaps MusicNote and "Show Lyrics" for Image and "Show Artwork" together.
        Icon(
            imageVector = if (showLyricsState.value) Icons.Default.Image else Icons.Default.MusicNote,
            contentDescription = if (showLyricsState.value) "Show Artwork" else "Show Lyrics",
            tint = Color.White
        )
    }
}
