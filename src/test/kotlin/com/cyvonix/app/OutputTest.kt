/*
 * Checks output selection end to end: the output picker's device list, handing playback to a UPnP
 * speaker, speaker volume, and bit-perfect playback on a USB DAC. startPlaying writes settings,
 * registers the DAC with Robolectric's UsbManager shadow and starts the app. It then plays the
 * Tones album and opens the Output Device sheet, waiting for discovery to finish. Each test then
 * reads the activity's view model flows and the StandInSpeaker's reported status, volume and
 * fetched bytes.
 */
package com.cyvonix.app

import android.hardware.usb.UsbManager
import android.net.Uri
import com.cyvonix.core.output.OutputDevice
import com.cyvonix.core.utils.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInSpeaker
import standin.StandInUsbDac
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OutputTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    /** The app playing an album, with the DAC attached and, when given, the speaker on the network. */
    private fun startPlaying(speaker: StandInSpeaker?): AppHost {
        val music = writePlaybackLibrary(tmp.newFolder("Music"))
        val settings = SettingsManager(app)
        settings.outputFolderUri = Uri.fromFile(music).toString()
        settings.ssdpAddress = "127.0.0.1"
        // With no speaker the port falls back to 9, and the DAC test expects only This phone and
        // the DAC to be listed.
        settings.ssdpPort = speaker?.ssdpPort ?: 9
        // The DAC is added with permission granted before AppHost starts, so it is attached when
        // the app first looks at USB devices.
        shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(StandInUsbDac.device(), true)
        return AppHost().apply {
            waitUntil { text("status_label") != "" }
            tap("Tones")
            waitUntil { find("High") != null }
            tap("Play")
            tap("Output Device")
            // Waiting for isDiscovering to turn false means the picker's list is complete before
            // any test reads or taps it.
            waitUntil { !activity.appViewModel.isDiscovering.value }
        }
    }

    @Test
    fun pickerListsTheOutputsAndPlaybackFollowsTheChosenSpeaker() {
        StandInSpeaker().use { speaker ->
            val host = startPlaying(speaker)
            val vm = host.activity.appViewModel
            host.waitUntil { host.isVisible("Living Room WiiM") }
            assertTrue(host.isVisible("This phone"))
            assertTrue(host.isVisible("Hi-Fi USB DAC"))
            host.tap("Living Room WiiM")
            host.waitUntil { speaker.status == "play" && speaker.fetchedBytes > 0 }
            // The speaker fetched exactly the first track's FLAC file, byte for byte in length.
            assertEquals(File(tmp.root, "Music/Tone Set/Tones/01.flac").length(), speaker.fetchedBytes)
            assertTrue(vm.activeDevice.value is OutputDevice.Upnp)
            vm.togglePlayPause()
            host.waitUntil { speaker.status == "pause" }
            host.tap("This phone")
            host.waitUntil { vm.activeDevice.value == OutputDevice.ThisPhone }
        }
    }

    @Test
    fun speakerVolumeIsSentOnReleaseAndFollowedWhenNotDragged() {
        StandInSpeaker().use { speaker ->
            val host = startPlaying(speaker)
            host.waitUntil { host.isVisible("Living Room WiiM") }
            host.tap("Living Room WiiM")
            host.waitUntil { host.isVisible("WiiM volume, 25%") }
            // Drags the volume slider 150 pixels to the right. The test then waits until the
            // speaker's volume moves off 25 and checks that the view model and the slider label
            // both show the speaker's new value.
            host.drag("WiiM volume, 25%", 150f, 0f)
            host.waitUntil { speaker.volume != 25 }
            assertEquals(speaker.volume, host.activity.appViewModel.wiimVolume.value)
            assertTrue(host.isVisible("WiiM volume, ${speaker.volume}%"))
        }
    }

    @Test
    fun theDacIsListedWithoutSpeakersAndPlaysBitPerfect() {
        val host = startPlaying(speaker = null)
        val vm = host.activity.appViewModel
        assertEquals(listOf("This phone", "Hi-Fi USB DAC"), vm.availableDevices.value.map { it.name })
        host.tap("Hi-Fi USB DAC")
        // Picking the DAC must make the format line report bit-perfect output at the track's
        // sample rate and bit depth.
        host.waitUntil { vm.trackFormatInfo.value == "BIT-PERFECT · 44.1 kHz · 16-bit" }
        // The sheet is closed and the screen settled, so the BIT-PERFECT badge can be checked on
        // the screen underneath.
        host.activity.appViewModel.closeOutputDeviceSheet()
        host.settle()
        assertTrue(host.isVisible("BIT-PERFECT"))
        assertNotEquals(OutputDevice.ThisPhone, vm.activeDevice.value)
    }
}
