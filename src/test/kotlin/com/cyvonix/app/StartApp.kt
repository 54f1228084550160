package com.cyvonix.app

import com.cyvonix.core.utils.SettingsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.hardware.usb.UsbManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInDrive
import standin.StandInServer
import standin.StandInSpeaker
import standin.StandInUsbDac
import java.io.File

/**
 * The app's start (README): runs MainActivity, writes the screen to target/screens/0-start.png, then taps each
 * visible text or content description given in -Dtaps="A,B" in turn and writes a PNG after each tap ("~N" instead waits N seconds).
 * -Dfolder=DIR is the folder the document-tree picker answers with; -Dstandin=DIR serves the stand-in web services
 * from that data folder and points the app's base-URL settings at them; -Dspeaker=true starts the stand-in speaker
 * and points speaker discovery at it; -Ddac=true attaches the stand-in USB DAC; -Ddisc=N attaches the stand-in
 * optical drive with a disc of N tracks of ten seconds (-Ddisc=open: the drive with its tray open).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStandInUsbConnection::class])
class StartApp {
    @Test
    fun run() {
        val server = System.getProperty("standin")?.takeIf { it.isNotBlank() }?.let { StandInServer(File(it)) }
        server?.let {
            val settings = SettingsManager(RuntimeEnvironment.getApplication())
            settings.artistInfoBaseUrl = it.baseUrl + "/audiodb"
            settings.musicBrainzBaseUrl = it.baseUrl
            settings.coverArtBaseUrl = it.baseUrl + "/caa"
            settings.lyricsBaseUrl = it.baseUrl
            settings.accurateRipBaseUrl = it.baseUrl
        }
        val app = RuntimeEnvironment.getApplication()
        val speaker = if (System.getProperty("speaker") == "true") StandInSpeaker() else null
        speaker?.let { SettingsManager(app).ssdpAddress = it.ssdpAddress; SettingsManager(app).ssdpPort = it.ssdpPort }
        System.getProperty("disc")?.takeIf { it.isNotBlank() }?.let { disc ->
            val drive = StandInDrive()
            if (disc == "open") drive.trayOpen = true
            else drive.insert(StandInDrive.Disc(List(disc.toInt()) { t -> ByteArray(10 * 75 * 2352) { (it * (t + 1)).toByte() } }))
            StandInDrive.attached = drive
            shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(drive.device, true)
        }
        if (System.getProperty("dac") == "true") shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(StandInUsbDac.device(), true)
        val host = AppHost(pickerFolder = System.getProperty("folder")?.takeIf { it.isNotBlank() }?.let(::File))
        val dir = File("target/screens")
        println("Wrote " + host.savePng(File(dir, "0-start.png")))
        System.getProperty("taps").orEmpty().split(',').map(String::trim).filter(String::isNotEmpty)
            .forEachIndexed { i, label ->
                if (label.startsWith("~")) Thread.sleep(label.drop(1).toLong() * 1000) else host.tap(label)
                Thread.sleep(1500)
                host.settle()
                println("Wrote " + host.savePng(File(dir, "${i + 1}-${label.replace(Regex("\\W+"), "_")}.png")))
            }
        server?.close()
        speaker?.let { println("Speaker: ${it.status}, volume ${it.volume}, fetched ${it.fetchedBytes} bytes of ${it.url}") }
        speaker?.close()
    }
}
