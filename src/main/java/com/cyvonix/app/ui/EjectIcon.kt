/*
 * Draws the filled eject glyph in white at Icon's default size, and screen readers announce it as
 * "Eject Disc".
 */
package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Eject
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun EjectIcon() {
    Icon(
        Icons.Default.Eject,
        contentDescription = "Eject Disc",
        tint = Color.White
    )
}
