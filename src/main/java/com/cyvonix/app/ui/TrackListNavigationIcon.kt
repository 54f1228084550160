/*
 * Renders a back-navigation icon button that runs the supplied callback on click, showing
 * TrackListBackArrowIcon's content.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class TrackListNavigationIcon(
    private val onNavigateBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onNavigateBack) {
            TrackListBackArrowIcon.content()
        }
    }
}
