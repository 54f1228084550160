package com.cyvonix.app.player

import android.content.Context
import androidx.media3.session.MediaController
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The app's player: its controller, the position it reports and the plays it records. */
class PlayerRepository(private val context: Context) {
    var controller: MediaController? = null
        private set

    private val _positionMs = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val positionMs: SharedFlow<Long> = _positionMs

    private val _onRecentlyPlayedUpdated = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val onRecentlyPlayedUpdated: SharedFlow<Unit> = _onRecentlyPlayedUpdated

    /** Connects to the playback session; the controller is null until then. */
    suspend fun connect() {
        controller = MediaController(context)
    }

    fun seekTo(ms: Long) {
        SeekToAction(this, ms)()
    }
}
