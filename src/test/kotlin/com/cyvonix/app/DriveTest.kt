package com.cyvonix.app

import android.hardware.usb.UsbManager
import com.cyvonix.app.usb.DriveStatus
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.models.DiscTocTrack
import com.cyvonix.core.models.musicBrainzDiscId
import com.cyvonix.core.utils.SettingsManager
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import standin.StandInServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInDrive

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStandInUsbConnection::class])
class DriveTest {
    @get:Rule val tmp = TemporaryFolder()

    @After
    fun detach() {
        // StandInDrive.attached is static, so it is cleared to keep the next test from finding
        // this drive.
        StandInDrive.attached = null
    }

    private fun attach(drive: StandInDrive): StandInDrive {
        StandInDrive.attached = drive
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(drive.device, true)
        return drive
    }

    /** Three tracks of two, three and four seconds of distinct PCM. */
    private fun disc() = StandInDrive.Disc(listOf(2, 3, 4).map { s -> ByteArray(s * 75 * 2352) { (it * s).toByte() } })

    @Test
    fun driveCardFollowsTheTrayTheDiscAndEject() {
        // The tray starts open, so the first state is "Tray open" even before a disc is inserted.
        val drive = attach(StandInDrive().apply { trayOpen = true })
        val host = AppHost()
        val vm = host.activity.appViewModel
        host.waitUntil { host.isVisible("Tray open") }
        assertTrue(host.isVisible("STANDIN CD-RW DRIVE"))
        drive.insert(disc())
        host.waitUntil { host.isVisible("Ready") }
        val toc = (vm.driveStatus.value as DriveStatus.DiscReady).toc!!
        // Tracks of 2, 3 and 4 seconds are 150, 225 and 300 sectors, so they start at 0, 150 and
        // 375, and the lead-out is at 675.
        assertEquals(listOf(0, 150, 375), toc.tracks.map { it.lba })
        assertEquals(675, toc.leadOutLba)
        vm.ejectDrive()
        host.waitUntil { host.isVisible("Tray open") }
        assertTrue(drive.trayOpen)
    }

    @Test
    fun aKnownDiscShowsAsTheAlbumAndEjectClosesIt() {
        val drive = attach(StandInDrive())
        val cd = disc()
        val toc = DiscToc(1, 3, 675, listOf(DiscTocTrack(1, 0), DiscTocTrack(2, 150), DiscTocTrack(3, 375)))
        val data = tmp.newFolder("standin")
        File(data, "musicbrainz").mkdirs()
        // The credits join "Gamma" and "Delta" with the joinphrase " & ", which gives "Gamma &
        // Delta".
        File(data, "musicbrainz/${toc.musicBrainzDiscId()}.json").writeText(
            """{"releases":[{"id":"rel-1","title":"Tape Hiss","artist-credit":[{"name":"Gamma","joinphrase":" & ","artist":{"id":"a1","name":"Gamma"}},{"artist":{"id":"a2","name":"Delta"}}],
              "media":[{"position":1,"discs":[{"id":"${toc.musicBrainzDiscId()}"}],"tracks":[{"title":"Hum"},{"title":"Crackle"},{"title":"Fade"}]}]}]}"""
        )
        File(data, "caa").mkdirs()
        // The first image is not the front, so it is skipped. The assertion below expects
        // ${BASE_URL} in the second image to come back as the server's base URL.
        File(data, "caa/rel-1.json").writeText("""{"images":[{"front":false,"image":"x"},{"front":true,"image":"${'$'}{BASE_URL}/files/front.png"}]}""")
        File(data, "lyrics").mkdirs()
        // The lyrics file is named "artist - title", so only track 1 (Hum) gets lyrics. Tracks 2
        // and 3 map to null.
        File(data, "lyrics/Gamma & Delta - Hum.lrc").writeText("[00:00.50]hmm")
        StandInServer(data).use { server ->
            val settings = SettingsManager(RuntimeEnvironment.getApplication())
            settings.lyricsBaseUrl = server.baseUrl
            settings.musicBrainzBaseUrl = server.baseUrl
            // Cover art has its own base URL, ending at the caa folder that holds rel-1.json.
            settings.coverArtBaseUrl = server.baseUrl + "/caa"
            val host = AppHost()
            val vm = host.activity.appViewModel
            drive.insert(cd)
            // Waits on view-model state rather than the screen, because metadata and artwork load
            // in the background.
            host.waitUntil { vm.discMetadata.value != null && vm.artwork.value != null }
            assertEquals("Gamma & Delta", vm.discMetadata.value!!.artistName)
            assertEquals(server.baseUrl + "/files/front.png", vm.artwork.value!!.url)
            host.waitUntil { vm._lyricsMap.value.isNotEmpty() }
            assertEquals(mapOf(1 to "[00:00.50]hmm", 2 to null, 3 to null), vm._lyricsMap.value)
            host.tap("Ready")
            host.waitUntil { host.isVisible("Crackle") }
            assertTrue(host.isVisible("Tape Hiss"))
            assertTrue(host.isVisible("Gamma & Delta"))
            host.tap("Eject Disc")
            host.waitUntil { host.find("status_label") != null }
            assertTrue(drive.trayOpen)
            // This one-track disc of 80 sectors has no MusicBrainz file, so the album view falls
            // back to "Track 1" and "Unknown Album".
            drive.insert(StandInDrive.Disc(listOf(ByteArray(2352 * 80))))
            host.waitUntil { host.isVisible("Ready") }
            host.tap("Ready")
            host.waitUntil { host.isVisible("Track 1") }
            assertTrue(host.isVisible("Unknown Album"))
        }
    }

    @Test
    fun aDriveThatIsNotOpticalSaysSo() {
        attach(StandInDrive(optical = false))
        val host = AppHost()
        host.waitUntil { host.isVisible("Not an optical drive") }
    }
}
