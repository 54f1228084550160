/*
 * Draws a 40 dp circle of half-transparent black, inset 8 dp from the start edge, with a white
 * back arrow centered inside. Tapping it runs the callback given to the constructor.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

class BackButtonContent(private val onNavigateBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The Box only draws the circular backdrop. Taps are handled by the IconButton inside it.
        Box(
            modifier = androidx.compose.ui.Modifier
                .padding(start = 8.dp)
                .size(40.dp)
                .background(androidx.compose.ui.graphics.Color.Black.copy(alpha=0.5f), androidx.compose.foundation.shape.CircleShape),
            contentAlignment = Alignment.Center
        ) {
            IconButton(onClick = onNavigateBack) {
                // "Back" is the icon's content description, which accessibility services read
                // aloud.
                Icon(Icons.Filled.ArrowBackIosNew, "Back", tint = androidx.compose.ui.graphics.Color.White)
            }
        }
    }
}
