/*
 * Rips a disc end to end through the app. StandInDrive answers the USB bulk transfers that
 * ShadowStandInUsbConnection forwards to it, and a StandInServer serves the metadata, cover art,
 * lyrics and AccurateRip lookups from files that writeRipStandIn writes. Every test calls openDisc
 * first: it sets out and standin, which later assertions and the rescan reuse, and adds the server
 * to servers. detach runs after each test, so neither the attached drive nor an open server
 * carries into the next test.
 */
package com.cyvonix.app

import android.hardware.usb.UsbManager
import android.content.Intent
import android.net.Uri
import com.cyvonix.app.usb.DriveOffsetRepository
import com.cyvonix.app.usb.RipStatus
import com.cyvonix.core.utils.SettingsManager
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInDrive
import standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStandInUsbConnection::class])
class RipTest {
    @get:Rule val tmp = TemporaryFolder()
    private val servers = mutableListOf<StandInServer>()
    private lateinit var out: File
    private lateinit var standin: File

    @After
    fun detach() {
        // attached is shared, not per test, so it is cleared here.
        StandInDrive.attached = null
        servers.forEach(StandInServer::close)
    }

    /** The app with the stand-in drive holding the rip disc, its services answering, opened on the disc's track list. */
    private fun openDisc(drive: StandInDrive, inDatabase: Boolean = true, wrongTrack: Int? = null, readOffset: Int = 0): AppHost {
        val tracks = ripDiscTracks()
        // inDatabase and wrongTrack shape the served data. readOffset shifts the disc's audio so
        // the drive delivers it that many samples late.
        standin = writeRipStandIn(tmp.newFolder("standin"), tracks, inDatabase, wrongTrack)
        val server = StandInServer(standin).also(servers::add)
        val settings = SettingsManager(RuntimeEnvironment.getApplication())
        settings.musicBrainzBaseUrl = server.baseUrl
        settings.coverArtBaseUrl = server.baseUrl + "/caa"
        settings.lyricsBaseUrl = server.baseUrl
        settings.accurateRipBaseUrl = server.baseUrl
        out = tmp.newFolder("music")
        settings.outputFolderUri = Uri.fromFile(out).toString()
        drive.insert(shiftedDisc(tracks, readOffset))
        // The drive goes into the shared slot before its USB device is registered with permission,
        // so transfers on the new connection reach it.
        StandInDrive.attached = drive
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(drive.device, true)
        val host = AppHost()
        val vm = host.activity.appViewModel
        // Waiting for artwork and lyrics before tapping Ready gives the rip both to embed, as the
        // tag checks expect.
        host.waitUntil { vm.artworkBytes.value != null && vm._lyricsMap.value.isNotEmpty() }
        host.tap("Ready")
        host.waitUntil { host.isVisible("Crackle") }
        return host
    }

    /**
     * ripStates is keyed by the track number as a string; the result is null while a track has no
     * state.
     */
    private fun AppHost.status(track: Int) = activity.appViewModel.ripStates.value[track.toString()]?.status

    @Test
    fun savingADiscRipsEachTrackToAVerifiedTaggedFlacFile() {
        // The drive delivers audio six samples late, as its saved offset says.
        DriveOffsetRepository(RuntimeEnvironment.getApplication()).saveCalibratedOffset("STANDIN", "CD-RW DRIVE", 6)
        // The saved offset of 6 matches the disc shifted by 6, so the corrected audio can verify
        // all three tracks.
        val host = openDisc(StandInDrive(), readOffset = 6)
        host.tap("Save Disc")
        host.waitUntil { (1..3).all { host.status(it) == RipStatus.SUCCESS } }
        val album = File(out, "Gamma & Delta/Tape Hiss")
        // Files are named by two-digit track number and title inside an artist folder and an album
        // folder.
        assertEquals(listOf("01 - Hum.flac", "02 - Crackle.flac", "03 - Fade.flac"), album.list()!!.sorted())
        val first = AudioFileIO.read(File(album, "01 - Hum.flac"))
        assertEquals("Hum", first.tag.getFirst(FieldKey.TITLE))
        assertEquals("Gamma & Delta", first.tag.getFirst(FieldKey.ARTIST))
        assertEquals("Tape Hiss", first.tag.getFirst(FieldKey.ALBUM))
        assertEquals("1", first.tag.getFirst(FieldKey.TRACK))
        assertEquals("[00:00.50]hmm", first.tag.getFirst(FieldKey.LYRICS))
        assertArrayEquals(host.activity.appViewModel.artworkBytes.value, first.tag.firstArtwork.binaryData)
        // The first file must carry the disc's artwork bytes unchanged and last 2.0 s to within a
        // millisecond.
        assertEquals(2.0, first.audioHeader.preciseTrackLength, 0.001)
        // A clean rip lands in the library at once: the track list now shows the album from the library.
        host.waitUntil { host.activity.appViewModel.trackListViewState.value?.isCdMode == false && host.isVisible("Hum") }
        assertTrue(host.activity.appViewModel.trackListViewState.value!!.tracks.all { it.isAccurateRipVerified })
        // The state is in before the screen has recomposed with it.
        host.waitUntil { host.isVisible("AccurateRip Verified") }
        host.tap("Back")
        // After Back, both the album's summary line and the library counts must be on the home
        // screen.
        host.waitUntil { host.isVisible("3 tracks • 3/3") && host.isVisible("1 Album • 1 Artist • 3 Tracks") }
    }

    /** Rips the disc whose track 2 the database disagrees on; the commit then waits for the eject. */
    private fun ripWithAMismatch(): AppHost {
        val host = openDisc(StandInDrive(), wrongTrack = 2)
        host.tap("Save Disc")
        // The wait ends only when isRipping is false and awaitingEjectToCommit is true in the same
        // check.
        host.waitUntil { !host.activity.appViewModel.isRipping.value && host.activity.appViewModel.awaitingEjectToCommit.value }
        return host
    }

    @Test
    fun aMismatchShowsInItsDetailSharesItsReportAndLandsInTheLibraryAfterEject() {
        val host = ripWithAMismatch()
        val vm = host.activity.appViewModel
        // Only track 2, the one the served data disagrees on, gets WARNING.
        assertEquals(listOf(RipStatus.SUCCESS, RipStatus.WARNING, RipStatus.SUCCESS), (1..3).map { host.status(it) })
        host.tap("AccurateRip verification failed – tap to share details")
        assertTrue(host.isVisible("WARNING"))
        host.tap("Share Details")
        // Share Details starts a chooser; its wrapped intent carries the report as EXTRA_TEXT.
        val chooser = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val report = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(report, report.startsWith("Rip report: Gamma & Delta - Tape Hiss, track 2 \"Crackle\"\nStatus: WARNING"))
        // The report must include the confidence figure and the logged TrackStarted event for
        // track 2.
        assertTrue(report, report.contains("(confidence 5)") && report.contains("TrackStarted(track=2"))
        // Nothing has entered the library before the eject.
        assertTrue(vm.artists.value.isEmpty())
        host.tap("Gamma & Delta") // outside the sheet: closes it
        host.tap("Eject Disc")
        host.waitUntil { vm.artists.value.any { a -> a.albums.any { it.title == "Tape Hiss" } } }
    }

    @Test
    fun rescanRipsTheTrackAgainAgainstTheDatabaseAsItIsNow() {
        val host = ripWithAMismatch()
        val vm = host.activity.appViewModel
        // The mismatched file's time is set to 0, so a later time proves Rescan rewrote it.
        val file = File(out, "Gamma & Delta/Tape Hiss/02 - Crackle.flac").apply { setLastModified(0) }
        // Rewrites the served data without a wrong track, so the database now agrees on track 2.
        writeRipStandIn(standin, ripDiscTracks())
        host.tap("AccurateRip verification failed – tap to share details")
        host.tap("Rescan")
        host.waitUntil { host.status(2) == RipStatus.SUCCESS }
        assertTrue(file.lastModified() > 0)
        // Once the rescanned track succeeds, the track list must leave CD mode.
        host.waitUntil { vm.trackListViewState.value?.isCdMode == false }
    }

    @Test
    fun stopCancelsTheUnfinishedTracksAndOpensTheTray() {
        // The 100 ms read delay keeps the rip slow enough to tap Stop while track 2 is ripping.
        val drive = StandInDrive().apply { readDelayMs = 100 }
        val host = openDisc(drive)
        host.tap("Save Disc")
        host.waitUntil { host.status(2) == RipStatus.RIPPING }
        host.tap("Stop Rip")
        host.waitUntil { !host.activity.appViewModel.isRipping.value && drive.trayOpen }
        // Finished track 1 stays SUCCESS, the ripping and pending tracks become CANCELLED, and no
        // file is left for track 2.
        assertEquals(listOf(RipStatus.SUCCESS, RipStatus.CANCELLED, RipStatus.CANCELLED), (1..3).map { host.status(it) })
        assertFalse(File(out, "Gamma & Delta/Tape Hiss/02 - Crackle.flac").exists())
    }

    @Test
    fun savingDuringARipRipsTheDiscAgainAfterIt() {
        // The 50 ms read delay keeps the first rip running when Save Disc is tapped again.
        val host = openDisc(StandInDrive().apply { readDelayMs = 50 })
        host.tap("Save Disc")
        host.waitUntil { host.status(1) == RipStatus.RIPPING }
        host.tap("Save Disc")
        val seen = mutableListOf<RipStatus?>()
        host.waitUntil {
            // Appends track 1's status only when it differs from the last one seen, recording the
            // order of its states.
            host.status(1).let { if (seen.lastOrNull() != it) seen += it }
            !host.activity.appViewModel.isRipping.value
        }
        // A SUCCESS before the last RIPPING shows track 1 was ripped once and then started again.
        // The seen list serves as the failure message.
        assertTrue(seen.joinToString(), seen.indexOf(RipStatus.SUCCESS) in 0 until seen.lastIndexOf(RipStatus.RIPPING))
        assertEquals(listOf(RipStatus.SUCCESS, RipStatus.SUCCESS, RipStatus.SUCCESS), (1..3).map { host.status(it) })
    }
}
