/*
 * Supplies a reusable composable value that draws the Material clear icon in white, labelled "Stop
 * Rip" for screen readers.
 */
package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val StopRipIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Clear, contentDescription = "Stop Rip", tint = Color.White)
}
