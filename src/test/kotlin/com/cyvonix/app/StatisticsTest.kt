/*
 * Checks, under Robolectric, the listening statistics built from recorded plays. The first test
 * picks a library folder, records plays against a scanned album, opens Statistics through the app
 * host and follows a top song to its album. The second test records plays at chosen times and
 * compares the totals and top lists from LibraryRepository.
 */
package com.cyvonix.app

import android.app.Application
import android.net.Uri
import com.cyvonix.app.library.LibraryRepository
import com.cyvonix.app.library.PlayHistory
import com.cyvonix.app.library.PlayRecord
import com.cyvonix.core.utils.SettingsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 3600_000L

    /**
     * Every record has the artist Alpha Band, and a play lasts one minute unless ms is given.
     */
    private fun play(id: Long, title: String, albumId: Long, album: String, at: Long, ms: Long = 60_000) =
        PlayRecord(id, title, "Alpha Band", albumId, album, at, ms)

    @Test
    fun statisticsShowTimeAndTopSongsAndOpenTheAlbumOfASong() {
        val music = writeLibrary(tmp.newFolder("Music"))
        val uri = Uri.fromFile(music).toString()
        SettingsManager(app).outputFolderUri = uri
        // Gale's plays carry the id and title of the scanned Second Wind album, so tapping the
        // song can open it.
        val album = runBlocking { LibraryRepository(app).getLibrary(uri) }.flatMap { it.albums }.first { it.title == "Second Wind" }
        val now = System.currentTimeMillis()
        val history = PlayHistory(app)
        // Three Gale plays, a second apart, of four hours each: 12 h.
        repeat(3) { history.record(play(1, "Gale", album.id, album.title, now - it * 1000, ms = 4 * 3600_000L)) }
        history.record(play(2, "Dawn", 7, "First Light", now - 400 * day, ms = 5 * 60_000L))
        val host = AppHost()
        host.waitUntil { host.text("status_label") != "" }
        host.tap("Statistics")
        // The total counts old plays too: 12 h of Gale plus the 5 min Dawn play gives 12h 5m.
        host.waitUntil { host.find("12h 5m") != null }
        assertNotNull(host.find("3 plays"))
        assertNotNull(host.find("Most Listened This Year"))
        host.tap("Gale")
        host.waitUntil { host.isVisible("Other albums by Alpha Band") }
    }

    @Test
    fun topListsAreFiveMostPlayedAndMonthAndYearCountOnlyTheirPlays() {
        val history = PlayHistory(app)
        val now = Calendar.getInstance()
        val thisMonth = now.timeInMillis
        val lastYear = (now.clone() as Calendar).apply { add(Calendar.YEAR, -1) }.timeInMillis
        // January has no earlier month in the year; then the earlier play falls in this month too.
        val earlierThisYear = (now.clone() as Calendar).apply { if (get(Calendar.MONTH) > 0) add(Calendar.MONTH, -1) }.timeInMillis
        val counts = listOf("S1" to 6, "S2" to 5, "S3" to 4, "S4" to 3, "S5" to 2, "S6" to 1)
        // S1 to S6 get 6 down to 1 plays of 1000 ms this month: 21 plays, 21,000 ms.
        counts.forEachIndexed { i, (title, n) -> repeat(n) { history.record(play(i.toLong(), title, 1, "A", thisMonth, ms = 1000)) } }
        repeat(9) { history.record(play(50, "Old", 1, "A", lastYear)) }
        repeat(8) { history.record(play(60, "Spring", 1, "A", earlierThisYear)) }
        val stats = runBlocking { LibraryRepository(app).getListeningStatistics("") }
        // Old's 9 and Spring's 8 one-minute plays add 17 × 60,000 ms.
        assertEquals(21_000L + 17 * 60_000L, stats.totalTimeListenedMs)
        // Five songs are kept, most played first, so S4, S5 and S6 fall off.
        assertEquals(listOf("Old", "Spring", "S1", "S2", "S3"), stats.topSongsAllTime.map { it.title })
        assertEquals(listOf(9, 8, 6, 5, 4), stats.topSongsAllTime.map { it.playCount })
        // Old's plays, a year back, leave this year's list, so S4 moves in.
        assertEquals(listOf("Spring", "S1", "S2", "S3", "S4"), stats.topSongsThisYear.map { it.title })
        // In January Spring's plays have the current time, so they count for this month too.
        val expectedMonth = if (now.get(Calendar.MONTH) > 0) listOf("S1", "S2", "S3", "S4", "S5") else listOf("Spring", "S1", "S2", "S3", "S4")
        assertEquals(expectedMonth, stats.topSongsThisMonth.map { it.title })
    }
}
