/*
 * Derives a colour for the current album art and writes it into shared Compose state. Each call
 * first resets the state to a dark fallback, then replaces it with the vivid colour extracted from
 * the artwork URI.
 */
package com.cyvonix.app

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyvonix.app.ui.utils.ColorExtractor
import kotlinx.coroutines.CoroutineScope

/**
 * Implements a suspend function type, so an instance can be passed wherever a suspend
 * (CoroutineScope) -> Unit block is expected.
 */
class DominantColorLambda(
    private val contextForColor: Context, private val dominantColor: MutableState<androidx.compose.ui.graphics.Color>, private val currentAlbumArtUri: State<android.net.Uri?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        // Fallback colour, kept when there is no artwork or no vivid colour is found.
        dominantColor.value = androidx.compose.ui.graphics.Color(0xFF141414)
        if (currentAlbumArtUri.value != null) {
            val color = ColorExtractor.extractVividColor(contextForColor, currentAlbumArtUri.value.toString())
            if (color != null) {
                dominantColor.value = color
            }
        }
    }
}
