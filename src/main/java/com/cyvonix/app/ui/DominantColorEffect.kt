/*
 * Pulls a vivid colour from the cover art into dominantColor when extraction is pending, keeping
 * the previous colour if none is found.
 */
package com.cyvonix.app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.cyvonix.app.ui.utils.ColorExtractor

suspend fun extractDominantColor(
    state: TrackListViewState,
    context: Context,
    isExtracting: MutableState<Boolean>,
    dominantColor: MutableState<Color>
) {
    if (!isExtracting.value) return
    if (state.coverArtUrl == null) {
        return
    }
    val coverArtUrl = state.coverArtUrl
    val vividColor = ColorExtractor.extractVividColor(context, coverArtUrl)
    val d = dominantColor
    if (vividColor != null) {
        d.value = vividColor
    }
    // Cleared only after an attempt, so a missing cover URL leaves the flag set.
    isExtracting.value = false
}
