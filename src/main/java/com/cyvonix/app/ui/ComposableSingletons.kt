package com.cyvonix.app.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Each lambda here captures nothing, so one shared instance is reused rather than a new lambda
 * being allocated on every recomposition.
 */
internal object ComposableSingletons {
    // Keyed, shared composable lambda instances used by NowPlayingScreen
    internal object NowPlayingScreenKt {
        /**
         * The integer key identifies this lambda's group in the composition. Changing it makes
         * Compose treat the content as new and drop state remembered inside. tracked = false skips
         * change tracking, since the block never changes.
         */
        internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(
            key = -197999785,
            tracked = false,
            block = NowPlayingScreenKt1
        )

        internal val lambda_2: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
            key = 1862940208,
            tracked = false,
            block = NowPlayingScreenKt2
        )

        internal val lambda_3: Function2<Composer, Int, Any?> = composableLambdaInstance(
            key = -708339462,
            tracked = false,
            block = NowPlayingScreenKt3
        )

        internal val lambda_4: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
            key = -346575362,
            tracked = false,
            block = NowPlayingScreenKt4
        )

        internal val lambda_5: Function2<Composer, Int, Any?> = composableLambdaInstance(
            517366978,
            false
        ) @Composable {
            // This icon has no visible label, so screen readers announce the contentDescription
            // instead.
            Icon(
                imageVector = Icons.Default.SkipPrevious,
                contentDescription = "Previous",
                modifier = Modifier.size(32.dp),
                tint = Color.White
            )
        }

        internal val lambda_6: Function2<Composer, Int, Any?> = composableLambdaInstance(
            897617003,
            false
        ) @Composable {
            Icon(
                imageVector = Icons.Default.SkipNext,
                contentDescription = "Next",
                modifier = Modifier.size(32.dp),
                tint = Color.White
            )
        }

        internal val lambda_7: Function2<Composer, Int, Any?> = composableLambdaInstance(
            -746331766,
            false
        ) @Composable {
            // The auto-mirrored icon flips under right-to-left layouts. The 0.85 alpha and 24dp
            // size make it quieter than the 32dp skip icons.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.QueueMusic,
                contentDescription = "Queue",
                modifier = Modifier.size(24.dp),
                tint = Color.White.copy(alpha = 0.85f)
            )
        }
    }
}
