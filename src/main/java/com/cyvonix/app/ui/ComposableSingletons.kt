/*
 * Keeps composable lambdas as fields of two objects, so the now-playing and track list screens can
 * pass the same instances on every recomposition. Most fields only point at lambdas declared
 * elsewhere. The previous, next and queue fields are written here, and each draws one Material
 * icon. Nothing here holds state: each field is read-only and is set once, when its object is
 * first accessed.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SliderState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.QueueMusic
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    // Keyed, shared composable lambda instances used by NowPlayingScreen
    internal object NowPlayingScreenKt {
        /**
         * These four fields reuse lambdas declared elsewhere, so they add a stable reference but
         * no new content.
         */
        internal val collapseIcon: @Composable () -> Unit = CollapseIcon

        /**
         * Unlike its neighbours, this lambda takes the SliderState that the slider passes in.
         */
        internal val seekSliderTrack: @Composable (SliderState) -> Unit = SeekSliderTrack

        internal val heading: @Composable () -> Unit = NowPlayingHeading

        /**
         * The RowScope receiver means this lambda can only be invoked from a Row-scoped slot.
         */
        internal val repeatIcon: @Composable RowScope.() -> Unit = RepeatIcon

        /**
         * Previous and next share a 32 dp size and a full white tint, so changing one without the
         * other makes the two skip buttons uneven.
         */
        internal val previousIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.SkipPrevious,
                contentDescription = "Previous",
                modifier = Modifier.size(32.dp),
                tint = Color.White
            )
        }

        internal val nextIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Default.SkipNext,
                contentDescription = "Next",
                modifier = Modifier.size(32.dp),
                tint = Color.White
            )
        }

        /**
         * Drawn smaller and dimmer than the skip icons, at 24 dp and 0.85 alpha.
         */
        internal val queueIcon: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.QueueMusic,
                contentDescription = "Queue",
                modifier = Modifier.size(24.dp),
                tint = Color.White.copy(alpha = 0.85f)
            )
        }
    }
}

/** Composable lambdas of the track list screen, created once and shared across recompositions. */
internal object TrackListScreenSingletons {
    /**
     * Each entry is the shared instance of a lambda that captures nothing, so one object can serve
     * every recomposition.
     */
    internal val emptyText: @Composable () -> Unit = TrackListEmptyText.content
    /**
     * Like emptyText, each entry copies a holder object's content value.
     */
    internal val viewTagsText: @Composable () -> Unit = ViewTagsText.content
    internal val backIcon: @Composable () -> Unit = BackArrowIcon.content
    internal val trackListBackIcon: @Composable () -> Unit = TrackListBackArrowIcon.content
    internal val successIcon: @Composable () -> Unit = RipSuccessIcon.content
    internal val warningIcon: @Composable () -> Unit = RipWarningIcon.content
    internal val unverifiedIcon: @Composable () -> Unit = RipUnverifiedIcon.content
    internal val errorIcon: @Composable () -> Unit = RipErrorIcon.content
    internal val moreOptionsIcon: @Composable () -> Unit = TrackMenuMoreOptionsIcon.content
    internal val playNextText: @Composable () -> Unit = TrackMenuPlayNextText.content
    internal val addToQueueText: @Composable () -> Unit = TrackMenuAddToQueueText.content
}
