/*
 * Provides one composable lambda that draws a 32 dp warning icon whose content description tells
 * screen-reader users the AccurateRip check failed.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object RipWarningIcon {
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = "AccurateRip verification failed – tap to share details",
            modifier = Modifier.size(32.dp),
            tint = Color(0xFFFFC107)
        )
    }
}
