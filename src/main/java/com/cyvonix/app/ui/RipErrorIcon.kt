/*
 * Provides one composable lambda that draws a 32 dp error icon, ready to pass to any slot taking
 * @Composable () -> Unit.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object RipErrorIcon {
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Error,
            contentDescription = "Rip error – tap to share details",
            modifier = Modifier.size(32.dp),
            tint = Color(0xFFF44336)
        )
    }
}
