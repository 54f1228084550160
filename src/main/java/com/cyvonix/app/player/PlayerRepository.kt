/*
 * Wraps a media3 MediaController. Commands go to the controller and do nothing while it is null,
 * and every player change is copied into the queue, index, media id and playing-state flows. The
 * same listener tracks how long the current item is actually heard, by summing spans between
 * resume and pause on the uptime clock, and writes a PlayRecord to PlayHistory when the item
 * changes. connect must run first, or every command is a no-op. mediaItemOf builds items in the
 * shape that this recording reads back.
 */
package com.cyvonix.app.player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import com.cyvonix.app.library.LibraryRepository
import com.cyvonix.app.library.PlayHistory
import com.cyvonix.app.library.PlayRecord
import com.cyvonix.core.output.TrackInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The app's player: its controller, the queue and position it reports, and the plays it records. */
class PlayerRepository(private val context: Context) {
    var controller: MediaController? = null
        private set

    /**
     * One buffered slot lets publishPosition's tryEmit succeed without suspending; positions sent
     * while the slot is full are dropped.
     */
    private val _positionMs = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    val positionMs: SharedFlow<Long> = _positionMs

    private val _onRecentlyPlayedUpdated = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val onRecentlyPlayedUpdated: SharedFlow<Unit> = _onRecentlyPlayedUpdated

    private val _isConnected = MutableStateFlow(false)
    val isConnected: StateFlow<Boolean> = _isConnected
    private val _queue = MutableStateFlow<List<MediaItem>>(emptyList())
    val queue: StateFlow<List<MediaItem>> = _queue
    private val _currentIndex = MutableStateFlow(0)
    val currentIndex: StateFlow<Int> = _currentIndex
    private val _currentMediaId = MutableStateFlow<String?>(null)
    val currentMediaId: StateFlow<String?> = _currentMediaId
    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying

    private val history = PlayHistory(context)
    /**
     * Timing of the current item: the item, its wall-clock start (used as playedAt), heard time so
     * far, and the uptime at which the open play span began, null while paused.
     */
    private var timedItem: MediaItem? = null
    private var timedSince = 0L
    private var listenedMs = 0L
    private var resumedAt: Long? = null

    /** Connects to the playback session; the controller is null until then. */
    suspend fun connect() {
        val newController = MediaController(context)
        // The listener runs onPlayerChanged, which both refreshes the flows and closes timing when
        // the item changes.
        newController.addListener { onPlayerChanged(newController) }
        controller = newController
        _isConnected.value = true
    }

    fun seekTo(ms: Long) {
        SeekToAction(this, ms)()
    }

    /** Reports the controller's position to positionMs. */
    fun publishPosition() {
        // Nothing is emitted before connect.
        controller?.let { _positionMs.tryEmit(it.currentPosition) }
    }

    fun setQueue(items: List<MediaItem>, startIndex: Int) {
        // The new queue starts at startIndex, position 0.
        controller?.setMediaItems(items, startIndex, 0)
    }

    fun play() = controller?.play()
    fun pause() = controller?.pause()
    fun skipToNext() = controller?.seekToNext()
    fun skipToPrevious() = controller?.seekToPrevious()

    fun seekToIndex(index: Int) {
        controller?.seekTo(index, 0)
        controller?.play()
    }

    /** Puts the item right after the current one. */
    fun insertNext(item: MediaItem) {
        val c = controller ?: return
        // With an empty queue the item goes at 0; otherwise right after the current one, e.g.
        // current index 2 inserts at 3.
        c.addMediaItem(if (c.mediaItemCount == 0) 0 else c.currentMediaItemIndex + 1, item)
    }

    fun append(item: MediaItem) {
        val c = controller ?: return
        c.addMediaItem(c.mediaItemCount, item)
    }

    fun move(from: Int, to: Int) = controller?.moveMediaItem(from, to)
    fun remove(index: Int) = controller?.removeMediaItem(index)

    /** Removes every item but the current one. */
    fun clearAllButCurrent() {
        val c = controller ?: return
        // Walks from the end and re-reads the current index each time: with items 0..4 and current
        // 2, removing 4, 3, 1 moves current to 0 before index 0 is checked.
        for (i in c.mediaItemCount - 1 downTo 0) if (i != c.currentMediaItemIndex) c.removeMediaItem(i)
    }

    fun setRepeatMode(mode: Int) {
        controller?.repeatMode = mode
    }

    private fun onPlayerChanged(c: MediaController) {
        val item = c.currentMediaItem
        val playing = c.isPlaying
        // Uptime, not wall-clock time, so clock changes don't alter the heard span.
        val now = SystemClock.uptimeMillis()
        // A change of media id, to or from null included, closes the old item's timing before the
        // new one starts.
        if (item?.mediaId != timedItem?.mediaId) {
            recordTimedPlay(now)
            timedItem = item
            timedSince = System.currentTimeMillis()
            listenedMs = 0
            resumedAt = null
        }
        // A pause adds and closes the open span; a play opens one only if none is open, so
        // repeated callbacks while playing don't restart it.
        if (!playing) resumedAt?.let { listenedMs += now - it }.also { resumedAt = null }
        else if (resumedAt == null) resumedAt = now
        // The whole queue is copied out on every change.
        _queue.value = List(c.mediaItemCount) { c.getMediaItemAt(it) }
        _currentIndex.value = c.currentMediaItemIndex
        _currentMediaId.value = item?.mediaId
        _isPlaying.value = playing
    }

    /** Writes the play of the item that is being left to the history, when any of it was heard. */
    private fun recordTimedPlay(now: Long) {
        val item = timedItem ?: return
        // Includes any span still open at the moment of the switch.
        val heard = listenedMs + (resumedAt?.let { now - it } ?: 0L)
        // Heard time is capped by this extra from mediaItemOf: 250 s heard of a 240 s track
        // records 240000 ms; without it, heard time is kept as is.
        val length = item.mediaMetadata.extras?.getLong("track_duration_ms") ?: 0L
        // An item left before any playback writes nothing.
        if (heard <= 0) return
        val meta = item.mediaMetadata
        // The album id is read back from the artwork Uri's last segment, the file named after it;
        // items without artwork record -1.
        history.record(
            PlayRecord(
                trackId = item.mediaId.toLongOrNull() ?: -1L,
                title = meta.title?.toString().orEmpty(),
                artist = meta.artist?.toString().orEmpty(),
                albumId = meta.artworkUri?.lastPathSegment?.toLongOrNull() ?: -1L,
                albumTitle = meta.albumTitle?.toString().orEmpty(),
                playedAt = timedSince,
                listenedMs = if (length > 0) heard.coerceAtMost(length) else heard
            )
        )
        // Tells listeners the history changed; a signal while the buffer is full is dropped.
        _onRecentlyPlayedUpdated.tryEmit(Unit)
    }

    /**
     * mediaItemOf gives an album id of -1 no artwork Uri, which recordTimedPlay then records as
     * album -1.
     */
    companion object {
        /** The queue item of a track: what TrackInfoMappingFlow reads back, the artwork Uri ending in the album id. */
        fun mediaItemOf(context: Context, track: TrackInfo): MediaItem = MediaItem(
            mediaId = track.id.toString(),
            mediaMetadata = MediaMetadata(
                title = track.title,
                artist = track.artist,
                albumTitle = track.album,
                trackNumber = track.trackNumber,
                artworkUri = if (track.albumId == -1L) null else LibraryRepository.albumArtUri(context, track.albumId),
                extras = Bundle().apply { putLong("track_duration_ms", track.duration) }
            )
        )
    }
}
