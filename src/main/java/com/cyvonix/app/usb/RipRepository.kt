package com.cyvonix.app.usb

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Shared between the view model and RipService: the pending rip, the queue and each track's state. */
object RipRepository {
    private val _isRipping = MutableStateFlow(false)
    private val _ripStates = MutableStateFlow<Map<String, TrackRipState>>(emptyMap())
    val ripStates: StateFlow<Map<String, TrackRipState>> = _ripStates

    fun isRipping(): StateFlow<Boolean> = _isRipping

    fun queueTrack(trackNumber: Int) {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }

    fun setPendingRipParameters(p: RipParameters) {
        TODO("Rip a disc to FLAC with AccurateRip verification")
    }
}
