package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.output.TrackInfo

internal class SelectRipDetailB(
    private val ripState: TrackRipState?,
    private val track: TrackInfo,
    private val selectedRipDetail: MutableState<Pair<TrackInfo, TrackRipState>?>,
) : () -> Unit {
    /**
     * With no rip state the previous selection stays in place, not reset to null.
     */
    override fun invoke() {
        // Only tracks that have a rip state can show rip details
        if (ripState == null) {
            return
        } else {
            // The null check lets ripState fit the non-null pair type.
            selectedRipDetail.value = track to ripState
        }
    }
}
