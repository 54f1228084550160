/*
 * Callable that selects a track with its rip state for detail display.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.output.TrackInfo

internal class ShowRipDetail(private val ripState: TrackRipState?, private val track: TrackInfo, private val selectedRipDetailState: MutableState<Pair<TrackInfo, TrackRipState>?>) : () -> Unit {
    override fun invoke() {
        // When the rip state is null, the selection keeps its previous value.
        if (ripState != null) selectedRipDetailState.value = Pair(track, ripState)
    }
}
