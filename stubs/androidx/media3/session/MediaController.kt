// Stand-in for androidx.media3.session.MediaController (media3 is not served for the JVM): the controller of the
// app's playback session, here also the player. It keeps the playlist, the current index, play/pause, a position
// that advances with the system clock while playing, seeking and the repeat mode, and plays no sound.
package androidx.media3.session

import android.content.Context
import android.os.SystemClock
import androidx.media3.common.MediaItem

class MediaController(private val context: Context) {
    private val items = mutableListOf<MediaItem>()
    private val listeners = mutableListOf<() -> Unit>()
    private var index = 0
    private var basePosition = 0L
    private var playingSince: Long? = null

    /** Player.REPEAT_MODE_OFF, REPEAT_MODE_ONE or REPEAT_MODE_ALL. */
    var repeatMode: Int = REPEAT_MODE_OFF

    val mediaItemCount: Int get() = items.size
    fun getMediaItemAt(i: Int): MediaItem = items[i]

    val currentMediaItemIndex: Int get() = advance().let { index }
    val currentMediaItem: MediaItem? get() = advance().let { items.getOrNull(index) }
    val isPlaying: Boolean get() = advance().let { playingSince != null }

    /** The position in the current item; while playing it grows with the clock. */
    val currentPosition: Long
        get() {
            advance()
            return basePosition + (playingSince?.let { SystemClock.uptimeMillis() - it } ?: 0L)
        }

    fun addListener(listener: () -> Unit) {
        listeners += listener
    }

    fun setMediaItems(mediaItems: List<MediaItem>, startIndex: Int, startPositionMs: Long) {
        items.clear()
        items += mediaItems
        jumpTo(startIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0)), startPositionMs)
    }

    fun addMediaItem(index: Int, mediaItem: MediaItem) {
        advance()
        items.add(index, mediaItem)
        if (index <= this.index && items.size > 1) this.index++
        changed()
    }

    fun moveMediaItem(from: Int, to: Int) {
        advance()
        val item = items.removeAt(from)
        items.add(to, item)
        index = when (index) {
            from -> to
            in (from + 1)..to -> index - 1
            in to until from -> index + 1
            else -> index
        }
        changed()
    }

    fun removeMediaItem(i: Int) {
        advance()
        items.removeAt(i)
        when {
            items.isEmpty() -> { index = 0; basePosition = 0; playingSince = null }
            i < index -> index--
            i == index -> jumpTo(index.coerceAtMost(items.size - 1), 0)
        }
        changed()
    }

    fun seekTo(positionMs: Long) {
        jumpTo(currentMediaItemIndex, positionMs)
    }

    fun seekTo(mediaItemIndex: Int, positionMs: Long) {
        jumpTo(mediaItemIndex, positionMs)
    }

    fun seekToNext() {
        advance()
        when {
            index + 1 < items.size -> jumpTo(index + 1, 0)
            repeatMode == REPEAT_MODE_ALL && items.isNotEmpty() -> jumpTo(0, 0)
        }
    }

    /** Back to the start of the item, or to the previous item within its first three seconds. */
    fun seekToPrevious() {
        if (currentPosition > 3000 || index == 0) jumpTo(index, 0) else jumpTo(index - 1, 0)
    }

    fun play() {
        advance()
        if (playingSince == null && items.isNotEmpty()) {
            playingSince = SystemClock.uptimeMillis()
            changed()
        }
    }

    fun pause() {
        advance()
        playingSince?.let { basePosition += SystemClock.uptimeMillis() - it }
        playingSince = null
        changed()
    }

    private fun jumpTo(i: Int, positionMs: Long) {
        index = i
        basePosition = positionMs.coerceAtLeast(0L)
        if (playingSince != null) playingSince = SystemClock.uptimeMillis()
        changed()
    }

    /** Moves past the items whose length the clock has run through, as the repeat mode says. */
    private fun advance() {
        val since = playingSince ?: return
        var position = basePosition + SystemClock.uptimeMillis() - since
        var moved = false
        while (items.isNotEmpty()) {
            val length = items[index].mediaMetadata.extras?.getLong("track_duration_ms") ?: 0L
            if (length <= 0 || position < length) break
            position -= length
            moved = true
            when {
                repeatMode == REPEAT_MODE_ONE -> Unit
                index + 1 < items.size -> index++
                repeatMode == REPEAT_MODE_ALL -> index = 0
                else -> { playingSince = null; basePosition = length; changed(); return }
            }
        }
        if (moved) {
            basePosition = position
            playingSince = SystemClock.uptimeMillis()
            changed()
        }
    }

    private fun changed() = listeners.toList().forEach { it() }

    companion object {
        const val REPEAT_MODE_OFF = 0
        const val REPEAT_MODE_ONE = 1
        const val REPEAT_MODE_ALL = 2
    }
}
