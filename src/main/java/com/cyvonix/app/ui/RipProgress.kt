package com.cyvonix.app.ui

import com.cyvonix.app.usb.TrackRipState

@JvmInline
internal value class RipProgress(
    private val ripState: TrackRipState,
) : () -> Float {
    /**
     * Read on every call rather than captured.
     */
    override fun invoke(): Float = ripState.progress
}
