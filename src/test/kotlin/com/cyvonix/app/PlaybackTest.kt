/*
 * Exercises playback through AppHost on a one-album library of three tracks, Low, Mid and High:
 * the play bar, Now Playing, the up-next queue, play history and lyrics. Each test starts with
 * startOnAlbum, which saves outputFolderUri before AppHost is created and waits until the album's
 * last track shows. Assertions read the activity's view model flows directly, often right after a
 * tap. The last test also drives the queue drag helpers and parseLrc without the UI.
 */
package com.cyvonix.app

import android.net.Uri
import com.cyvonix.app.library.PlayHistory
import com.cyvonix.app.library.RecentlyPlayedItem
import com.cyvonix.app.player.parseLrc
import com.cyvonix.app.ui.DragEndAction
import com.cyvonix.app.ui.LyricsLine
import com.cyvonix.app.ui.dragStartSelection
import com.cyvonix.core.utils.SettingsManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    @get:Rule val tmp = TemporaryFolder()

    /** The app on a library of one album of three tracks, with that album open. */
    private fun startOnAlbum(): AppHost {
        val music = writePlaybackLibrary(tmp.newFolder("Music"))
        SettingsManager(RuntimeEnvironment.getApplication()).outputFolderUri = Uri.fromFile(music).toString()
        return AppHost().apply {
            waitUntil { text("status_label") != "" }
            tap("Tones")
            waitUntil { find("High") != null }
        }
    }

    /**
     * Titles of the up-next queue in order, including the current track.
     */
    private fun AppHost.queueTitles() = activity.appViewModel.upNextQueue.value.map { it.title }

    @Test
    fun playShowsTheBarWhosePlayPauseToggles() {
        val host = startOnAlbum()
        val vm = host.activity.appViewModel
        // Nothing is playing yet, so no Pause control is on screen.
        assertNull(host.find("Pause"))
        host.tap("Play")
        assertTrue(vm.isPlaying.value)
        assertEquals("Low", vm.currentTrackTitle.value)
        // Playing the album queues its tracks in album order and starts on the first.
        assertEquals(listOf("Low", "Mid", "High"), host.queueTitles())
        host.tap("Pause")
        assertFalse(vm.isPlaying.value)
        // Tapping a track row while paused switches to that track and resumes playback.
        host.tap("High")
        assertEquals("High", vm.currentTrackTitle.value)
        assertTrue(vm.isPlaying.value)
    }

    @Test
    fun nowPlayingSeeksSkipsAndCollapses() {
        val host = startOnAlbum()
        val vm = host.activity.appViewModel
        host.tap("Play")
        // With Low playing, tapping Low opens the Now Playing screen checked next.
        host.tap("Low")
        assertNotNull(host.find("Now Playing"))
        host.tap("Seek")
        // updatePosition is called by hand, so positionMs reflects the seek before the check. Any
        // position from 14 000 to 21 000 ms is accepted.
        vm.updatePosition()
        host.settle()
        assertTrue(vm.positionMs.value in 14_000L..21_000L)
        host.tap("Next")
        assertEquals("Mid", vm.currentTrackTitle.value)
        host.activity.onBackPressed()
        host.settle()
        assertFalse(host.isVisible("Now Playing"))
    }

    @Test
    fun upNextTakesPlayNextMovesRemovesAndClears() {
        val host = startOnAlbum()
        val vm = host.activity.appViewModel
        host.tap("Play")
        host.tap("More options")
        host.tap("Play Next")
        host.waitUntil { host.find("Added to play next") != null }
        // Play Next inserts High after the current track, giving Low, High, Mid, High; the
        // duplicate High is kept as its own entry.
        assertEquals(listOf("Low", "High", "Mid", "High"), host.queueTitles())
        host.tap("Low")
        host.tap("Repeat off")
        host.tap("Queue")
        // Dragging Mid's reorder handle up 140 pixels moves it one row above the inserted High.
        host.drag("Reorder Mid", 0f, -140f)
        assertEquals(listOf("Low", "Mid", "High", "High"), host.queueTitles())
        // A left swipe on Mid reveals its Remove action.
        host.drag("Mid", -400f, 0f)
        host.tap("Remove Mid")
        assertEquals(listOf("Low", "High", "High"), host.queueTitles())
        host.tap("Clear Queue")
        // Clear Queue removes every entry except the current track, which keeps playing.
        assertEquals(listOf("Low"), host.queueTitles())
        assertEquals("Low", vm.currentTrackTitle.value)
    }

    @Test
    fun aTrackPlayedIsWrittenToTheHistoryAndTheHomeRow() {
        val host = startOnAlbum()
        val vm = host.activity.appViewModel
        host.tap("Play")
        host.tap("Low")
        host.tap("Next")
        // Only Low played before Next, so the history holds exactly one play, with a positive
        // listened time.
        val play = PlayHistory(RuntimeEnvironment.getApplication()).read().single()
        assertEquals("Low", play.title)
        assertEquals("Tones", play.albumTitle)
        assertTrue(play.listenedMs > 0)
        host.waitUntil { vm.recentlyPlayedAlbums.value.isNotEmpty() }
        assertEquals("Tones", (vm.recentlyPlayedAlbums.value.single() as RecentlyPlayedItem.AlbumItem).album.title)
    }

    @Test
    fun lyricsShowForATrackThatHasThemAndHideOnTrackChange() {
        val host = startOnAlbum()
        // Lyrics are shown only after lrcLines is filled, so the Show Lyrics tap finds parsed
        // lines.
        host.tap("Mid")
        host.tap("Mid")
        host.waitUntil { host.activity.appViewModel.lrcLines.value.isNotEmpty() }
        host.tap("Show Lyrics")
        assertNotNull(host.find("First line"))
        // Changing track hides the open lyrics. High has none, so showing them again gives the No
        // lyrics text.
        host.tap("Next")
        assertNull(host.find("First line"))
        host.tap("Show Lyrics")
        assertNotNull(host.find("No lyrics"))
    }

    @Test
    fun queueIndicesAreAbsoluteAndLrcParses() {
        val host = startOnAlbum()
        val vm = host.activity.appViewModel
        host.tap("Play")
        // Jumps to queue entry 1, Mid, so currentQueueIndex becomes 1.
        vm.seekToQueueIndex(1)
        host.settle()
        val dragging = mutableStateOf(false)
        val start = mutableStateOf<Int?>(null)
        val current = mutableStateOf<Int?>(null)
        // With a zero offset and the second state at 0, the selection starts at 2, one past
        // currentQueueIndex 1. This shows the indices count from the queue's start, not from the
        // current track.
        dragStartSelection(dragging, mutableStateOf(0), mutableStateOf(vm.currentQueueIndex.value), start, current, Offset.Zero)
        assertEquals(2, start.value)
        current.value = 1
        // Ending the drag with current at 1 moves High from index 2 to 1 and resets the start
        // state to null.
        DragEndAction(vm, emptyList(), dragging, start, current, mutableStateOf(emptyList()))()
        assertEquals(listOf("Low", "High", "Mid"), host.queueTitles())
        assertEquals(null, start.value)

        // Tags such as [ar:] are dropped, and a line with two timestamps yields one entry per
        // time, sorted by time. 01:01.02 becomes 61 020 ms and 00:01.5 becomes 1 500 ms, so the
        // fraction counts as part of a second.
        assertEquals(
            listOf(LyricsLine(0, "a"), LyricsLine(1_500, "b"), LyricsLine(61_020, "a")),
            parseLrc("[ar:Someone]\n[01:01.02][00:00.00]a\n[00:01.5]b")
        )
        // Text without timestamps gives entries at -1, and the blank line between them is skipped.
        assertEquals(listOf(LyricsLine(-1, "plain one"), LyricsLine(-1, "plain two")), parseLrc("plain one\n\nplain two"))
    }
}
