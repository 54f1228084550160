package com.cyvonix.app

import android.content.ClipboardManager
import android.hardware.usb.UsbManager
import com.cyvonix.app.ui.calibration.CalibrationResult
import com.cyvonix.app.ui.calibration.OffsetCalibrationViewModel
import com.cyvonix.app.ui.calibration.scanOffsets
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.models.DiscTocTrack
import com.cyvonix.core.services.AccurateRipService
import com.cyvonix.core.services.AccurateRipTrackMetadata
import com.cyvonix.core.services.AccurateRipVerifier
import kotlinx.coroutines.runBlocking
import com.cyvonix.app.usb.DriveOffsetRepository
import com.cyvonix.core.utils.SettingsManager
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStandInUsbConnection::class])
class CalibrationTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * StandInDrive.attached is static, so it is cleared after each test to keep the next test from
     * finding this drive.
     */
    @After
    fun detach() {
        StandInDrive.attached = null
    }

    @Test
    fun threeKeyDiscsFindTheDrivesOffsetWhichIsSavedForTheDrive() {
        val app = RuntimeEnvironment.getApplication()
        // These are three key discs with different seeds and track lengths in seconds, so each
        // disc has its own checksums.
        val discs = listOf(keyDiscTracks(1, listOf(1, 1, 2)), keyDiscTracks(2, listOf(2, 1, 1)), keyDiscTracks(3, listOf(1, 1, 1)))
        val data = tmp.newFolder("standin")
        // The database holds the sums of the unshifted audio. Only reads corrected by the drive's
        // offset can match them.
        discs.forEach { writeDbar(data, it) }
        StandInServer(data).use { server ->
            SettingsManager(app).accurateRipBaseUrl = server.baseUrl
            SettingsManager(app).musicBrainzBaseUrl = server.baseUrl
            val drive = StandInDrive()
            StandInDrive.attached = drive
            // Registers the drive with the shadow UsbManager, with permission already granted,
            // before the app starts.
            shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(drive.device, true)
            val host = AppHost()
            host.tap("Settings")
            host.tap("Calibrate drive offset")
            host.waitUntil { host.isVisible("Insert key disc 1, a disc that AccurateRip knows.") }
            // Disc 9 has no dBAR file, so it is rejected. This checks that Retry brings the prompt
            // for key disc 1 back.
            drive.insert(shiftedDisc(keyDiscTracks(9, listOf(2, 2)), 6))
            host.waitUntil { host.isVisible("Not a key disc: AccurateRip does not know this disc.") }
            host.tap("Retry")
            for ((i, disc) in discs.withIndex()) {
                val waiting = "Insert key disc ${i + 1}, a disc that AccurateRip knows."
                // Opening the tray before each disc lets the app ask for the next one.
                drive.trayOpen = true
                host.waitUntil { host.isVisible(waiting) }
                drive.insert(shiftedDisc(disc, 6))
                // Requiring the prompt to be gone keeps a "+6" line left from the previous disc
                // from ending the wait early.
                host.waitUntil { host.isVisible("Matching offsets: +6") && !host.isVisible(waiting) }
            }
            host.waitUntil { host.isVisible("Read offset +6 samples") }
            host.tap("Save +6")
            // The offset is stored per vendor and product, and saving may finish after the tap, so
            // the test polls for it.
            host.waitUntil { DriveOffsetRepository(app).getCalibratedOffset("STANDIN", "CD-RW DRIVE") == 6 }
            host.tap("Debug")
            host.tap("Copy to clipboard")
            val report = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
            assertTrue(report, report.contains("Result: PASS +6 samples") && report.contains("Step 3: matching offsets +6"))
        }
    }

    /** Scans track [index] of a shifted three-track disc read with [pre] sectors before it; returns the matches and the sampled offsets. */
    private fun scan(index: Int, pre: Int): Pair<Set<Int>, List<String>> {
        // Seed 4 gives three one-second tracks of 75 sectors each, laid out at sectors 0, 75 and
        // 150.
        val tracks = keyDiscTracks(4, listOf(1, 1, 1))
        val disc = shiftedDisc(tracks, 6)
        val image = disc.audio
        val start = disc.starts[index]
        // The slice starts pre sectors before the track and ends 4 sectors past its 75, clipped to
        // the image. For index 1 with pre 4, that is sectors 71 to 153.
        val raw = image.copyOfRange((start - pre) * 2352, minOf(image.size, (start + 75 + 4) * 2352))
        val toc = DiscToc(1, 3, 225, listOf(DiscTocTrack(1, 0), DiscTocTrack(2, 75), DiscTocTrack(3, 150)))
        val verifier = AccurateRipVerifier()
        // The expected entry is the v1 sum of the unshifted track, over 75 * 588 = 44100 frames,
        // with confidence 5.
        val expected = AccurateRipTrackMetadata(5, verifier.finaliseChecksum(verifier.computeChecksumChunk(tracks[index], 1, 75 * 588L, index == 0, index == 2).partialChecksum), 0)
        val model = OffsetCalibrationViewModel(DriveOffsetRepository(RuntimeEnvironment.getApplication()), AccurateRipService(RuntimeEnvironment.getApplication()))
        val sampled = mutableListOf<String>()
        val matching = mutableSetOf<Int>()
        runBlocking { scanOffsets(75, OffsetCalibrationViewModel.MAX_OFFSET_SAMPLES, pre, model, 0, raw, verifier, 75 * 588L, index, toc, sampled, listOf(expected), matching) }
        return matching to sampled
    }

    @Test
    fun theScanFindsOnlyTheShiftWithinThePregapItReadAndTheConsensusNeedsAllThreeDiscs() {
        val (matches, sampled) = scan(index = 1, pre = 4)
        // Only offset 6 matches, the shift that shiftedDisc applied.
        assertEquals(setOf(6), matches)
        assertEquals(41, sampled.size)
        // The first sampled line is the negative end of the range, -2000.
        assertTrue(sampled.first(), sampled.first().startsWith("offset -2000 → 0x"))
        // The first track has no pregap to read: negative offsets are not tried.
        val (firstMatches, firstSampled) = scan(index = 0, pre = 0)
        assertEquals(setOf(6), firstMatches)
        // Starting at +0 shows that no negative offset was tried.
        assertEquals("offset +0", firstSampled.first().substringBefore(" →"))
        // 6 is the only offset in all three sets, so it passes.
        assertEquals(CalibrationResult(6, true), OffsetCalibrationViewModel.consensus(listOf(setOf(6, 12), setOf(6, -4), setOf(6, 12, -4))))
        // -2 and 5 are both in every set, and the result pins -2.
        assertEquals(CalibrationResult(-2, true), OffsetCalibrationViewModel.consensus(listOf(setOf(-2, 5), setOf(-2, 5), setOf(5, -2))))
        // The third disc lacks 6, so no offset is common to all three and the result fails.
        assertEquals(false, OffsetCalibrationViewModel.consensus(listOf(setOf(6), setOf(6), setOf(7))).passed)
    }
}
