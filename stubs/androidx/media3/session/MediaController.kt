// Stand-in for androidx.media3.session.MediaController (media3 is not served for the JVM): the controller of the
// app's playback session. It renders no sound; it keeps the position it is told.
package androidx.media3.session

import android.content.Context

class MediaController(private val context: Context) {
    var currentPosition: Long = 0L
        private set

    fun seekTo(positionMs: Long) {
        currentPosition = positionMs.coerceAtLeast(0L)
    }
}
