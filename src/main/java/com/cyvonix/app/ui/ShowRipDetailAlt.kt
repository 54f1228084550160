package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.output.TrackInfo

internal class ShowRipDetailAlt(private val ripState: TrackRipState?, private val track: TrackInfo, private val selectedRipDetailState: MutableState<Pair<TrackInfo, TrackRipState>?>) : () -> Unit {
    override fun invoke() {
        // Null ripState is skipped, so the pair stored never holds a null state.
        if (ripState != null) selectedRipDetailState.value = Pair(track, ripState)
    }
}
