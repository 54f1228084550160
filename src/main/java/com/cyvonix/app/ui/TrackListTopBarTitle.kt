/*
 * Shows the view state's title on one ellipsized line in the theme's onSurface color, with alpha
 * taken from topBarAlpha. Reading topBarAlpha.value during composition recomposes the title
 * whenever that alpha changes.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

class TrackListTopBarTitle(
    private val state: TrackListViewState,
    private val topBarAlpha: State<Float>,
) {
    @Composable
    operator fun invoke() {
        val topBarTitle = state.title
        Text(
            topBarTitle,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = topBarAlpha.value),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
