/*
 * Holds a composable lambda that draws a 32 dp filled check-circle icon tinted with the theme's
 * Primary color.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonix.app.ui.theme.Primary

internal object RipSuccessIcon {
    /**
     * Stored as a lambda value, so callers can pass it straight into any composable slot
     * parameter.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.CheckCircle,
            contentDescription = "Success - tap for details",
            modifier = Modifier.size(32.dp),
            tint = Primary
        )
    }
}
