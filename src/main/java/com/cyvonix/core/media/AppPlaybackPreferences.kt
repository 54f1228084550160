/*
 * Holds the loop mode as a state flow seeded from the stored choice; setting it updates the flow
 * first, then persists the enum name.
 */
package com.cyvonix.core.media

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The user's playback choices, kept in SharedPreferences. */
class AppPlaybackPreferences(context: Context) {
    enum class LoopMode { OFF, REPEAT_ALL, REPEAT_ONE }

    private val prefs = context.getSharedPreferences("playback", Context.MODE_PRIVATE)
    /**
     * A missing key fails the !! and an unknown stored name fails valueOf; runCatching turns both
     * into OFF.
     */
    private val _loopMode = MutableStateFlow(
        runCatching { LoopMode.valueOf(prefs.getString("loop_mode", null)!!) }.getOrDefault(LoopMode.OFF)
    )
    val loopMode: StateFlow<LoopMode> = _loopMode

    fun setLoopMode(mode: LoopMode) {
        _loopMode.value = mode
        prefs.edit().putString("loop_mode", mode.name).apply()
    }
}
