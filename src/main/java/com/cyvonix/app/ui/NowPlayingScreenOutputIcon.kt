/*
 * Draws a 24dp speaker icon whose tint shows the output state: the given primary color for
 * external output, otherwise white at 0.85 alpha when enabled or 0.4 when not.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * All three flags are fixed at construction, so a changed state needs a new instance.
 */
internal class NowPlayingScreenOutputIcon(
    private val isExternalOutput: Boolean,
    private val primaryColor: Color,
    private val enabled: Boolean,
) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Speaker,
            contentDescription = "Output Device",
            modifier = Modifier.size(24.dp),
            tint = if (isExternalOutput) primaryColor else Color.White.copy(alpha = if (enabled) 0.85f else 0.4f)
        )
    }
}
