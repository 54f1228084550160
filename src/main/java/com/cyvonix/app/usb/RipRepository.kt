package com.cyvonix.app.usb

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentLinkedQueue

/** Shared between the view model and RipService: the pending rip, the queue and each track's state. */
object RipRepository {
    private val _isRipping = MutableStateFlow(false)
    private val _ripStates = MutableStateFlow<Map<String, TrackRipState>>(emptyMap())
    val ripStates: StateFlow<Map<String, TrackRipState>> = _ripStates
    private var pending: RipParameters? = null
    private val queue = ConcurrentLinkedQueue<Int>()

    /** Set by a stop; the service ends the rip at its next read. */
    @Volatile var cancelRequested = false
        private set

    fun isRipping(): StateFlow<Boolean> = _isRipping

    /** Adds a track to the running rip; it waits as PENDING. */
    fun queueTrack(trackNumber: Int) {
        queue.add(trackNumber)
        setTrackState(trackNumber, TrackRipState(RipStatus.PENDING, 0f))
    }

    fun setPendingRipParameters(p: RipParameters) {
        pending = p
        cancelRequested = false
        _isRipping.value = true
    }

    /** The parameters the service starts with; the tracks to rip wait as PENDING from now. */
    fun takePendingRipParameters(): RipParameters? = pending?.also { p ->
        pending = null
        if (p.trackList == null) _ripStates.value = emptyMap()
        p.tracksToRip.forEach { setTrackState(it, TrackRipState(RipStatus.PENDING, 0f)) }
    }

    fun nextQueuedTrack(): Int? = queue.poll()

    fun setTrackState(trackNumber: Int, state: TrackRipState) {
        _ripStates.update { it + (trackNumber.toString() to state) }
    }

    fun cancel() {
        cancelRequested = true
        queue.clear()
    }

    /** The rip is over: tracks that never finished become [unfinished] (cancelled, or an error when the rip failed). */
    fun finish(unfinished: RipStatus) {
        _ripStates.update { states ->
            states.mapValues { (_, s) -> if (s.status == RipStatus.PENDING || s.status == RipStatus.RIPPING) s.copy(status = unfinished) else s }
        }
        _isRipping.value = false
    }
}
