/*
 * Provides one shared composable lambda that draws the vertical-dots icon, described as "More
 * options" to accessibility services.
 */
package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object TrackMenuMoreOptionsIcon {
    val content: @Composable () -> Unit = {
        Icon(
            Icons.Default.MoreVert,
            "More options",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}
