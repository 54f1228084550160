/*
 * Draws the artist name as a one-line, ellipsized top bar title, showing "Unknown Artist" while no
 * artist is loaded.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow

import com.cyvonix.app.library.ArtistInfo

/**
 * Both states are read inside invoke, so a change to either recomposes the title; an alpha of 0
 * makes the text fully transparent.
 */
class ArtistTopBarTitle(val artist: State<ArtistInfo?>, val topBarAlpha: State<Float>) {
    @Composable
    operator fun invoke(): Unit = Text(
        text = (artist.value?.name ?: "Unknown Artist"),
        overflow = TextOverflow.Ellipsis,
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = topBarAlpha.value),
        maxLines = 1
    )
}
