/*
 * Keeps two prebuilt icon lambdas for the artist screen: a black 32 dp play arrow for
 * shuffle-and-play and a white back arrow. Each is created once, when the object is first used.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by the artist screen.
internal object ArtistScreenSingletons {
    /**
     * Neither lambda captures anything, so one shared instance serves every recomposition.
     */
    internal val shufflePlayIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Shuffle and Play Artist",
                modifier = Modifier.size(32.dp),
                tint = Color.Black
            )
        }
    /**
     * The auto-mirrored arrow flips in right-to-left layouts. With no size modifier, it takes
     * Icon's default size.
     */
    internal val backIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = Color.White
            )
        }
}
