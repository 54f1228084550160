/*
 * Provides a reusable composable lambda that draws the vertical three-dot options icon.
 */
package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * The tint comes from the current theme's onSurface color, so the icon follows any change to the
 * color scheme.
 */
internal val MoreOptionsIcon: @Composable () -> Unit = {
    Icon(Icons.Default.MoreVert, contentDescription = "More options", tint = MaterialTheme.colorScheme.onSurface)
}
