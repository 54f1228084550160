package com.cyvonix.app

import android.hardware.usb.UsbManager
import com.cyvonix.app.usb.DriveStatus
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
    @After
    fun detach() {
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
        val drive = attach(StandInDrive().apply { trayOpen = true })
        val host = AppHost()
        val vm = host.activity.appViewModel
        host.waitUntil { host.isVisible("Tray open") }
        assertTrue(host.isVisible("STANDIN CD-RW DRIVE"))
        drive.insert(disc())
        host.waitUntil { host.isVisible("Ready") }
        val toc = (vm.driveStatus.value as DriveStatus.DiscReady).toc!!
        assertEquals(listOf(0, 150, 375), toc.tracks.map { it.lba })
        assertEquals(675, toc.leadOutLba)
        vm.ejectDrive()
        host.waitUntil { host.isVisible("Tray open") }
        assertTrue(drive.trayOpen)
    }

    @Test
    fun aDriveThatIsNotOpticalSaysSo() {
        attach(StandInDrive(optical = false))
        val host = AppHost()
        host.waitUntil { host.isVisible("Not an optical drive") }
    }
}
