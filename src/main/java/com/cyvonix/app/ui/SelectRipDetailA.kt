package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.output.TrackInfo

internal class SelectRipDetailA(
    private val ripState: TrackRipState?,
    private val track: TrackInfo,
    private val selectedRipDetail: MutableState<Pair<TrackInfo, TrackRipState>?>,
) : () -> Unit {
    /**
     * A null rip state leaves the current selection as it is rather than clearing it.
     */
    override fun invoke() {
        // Only tracks that have a rip state can show rip details
        if (ripState == null) {
            return
        } else {
            // ripState is smart-cast to non-null here, as the pair type requires.
            selectedRipDetail.value = track to ripState
        }
    }
}
