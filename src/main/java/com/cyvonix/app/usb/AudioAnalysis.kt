/*
 * Immutable per-track result holding tempo, key, ReplayGain loudness figures and energy.
 */
package com.cyvonix.app.usb

data class AudioAnalysis(
    val bpm: Float,
    val initialKey: String,
    val replayGainDb: Float,
    val replayGainPeak: Float,
    val energy: Float
)
