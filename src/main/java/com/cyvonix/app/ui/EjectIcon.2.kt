package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Eject
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Stored as a composable lambda for icon slots; the white tint ignores the theme's content color.
 */
val EjectIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Eject, contentDescription = "Eject disc", tint = Color.White)
}
