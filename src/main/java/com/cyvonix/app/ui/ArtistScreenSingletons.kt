package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Shared, capture-free composable lambdas used by the artist screen.
internal object ArtistScreenSingletons {
    /**
     * Neither lambda captures anything, so one shared instance serves every recomposition; tracked
     * = false skips capture tracking, which has nothing to follow here.
     */
    internal val lambda_1: ComposableLambda = composableLambdaInstance(
        key = -177968381,
        tracked = false,
        block = @Composable {
            // Sized to 32 dp, while the back arrow keeps Icon's default size.
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "Shuffle and Play Artist",
                modifier = Modifier.size(32.dp),
                tint = Color.Black
            )
        }
    )
    /**
     * Each key must differ from other composable lambdas' keys so Compose keeps their groups
     * apart.
     */
    internal val lambda_2: ComposableLambda = composableLambdaInstance(
        key = 1641055141,
        tracked = false,
        block = @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = Color.White
            )
        }
    )
}
