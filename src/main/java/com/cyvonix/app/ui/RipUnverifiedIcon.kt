/*
 * Provides one composable lambda that draws a 32 dp remove-circle icon labelled "Unverified", for
 * slots taking @Composable () -> Unit.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object RipUnverifiedIcon {
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.RemoveCircle,
            contentDescription = "Unverified",
            modifier = Modifier.size(32.dp),
            tint = Color.White.copy(alpha = 0.5f)
        )
    }
}
