package com.cyvonix.core.media

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The user's playback choices. */
class AppPlaybackPreferences {
    enum class LoopMode { OFF, REPEAT_ONE, REPEAT_ALL }

    internal val _loopMode = MutableStateFlow(LoopMode.OFF)
    val loopMode: StateFlow<LoopMode> = _loopMode
}
