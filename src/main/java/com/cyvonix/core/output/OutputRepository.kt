package com.cyvonix.core.output

import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import android.net.Uri
import com.cyvonix.app.player.PlayerRepository
import com.cyvonix.core.utils.AppLogger
import com.cyvonix.core.utils.SettingsManager
import com.cyvonix.plugin.usbdac.UsbDacState
import com.cyvonix.plugin.wiim.TrackServer
import com.cyvonix.plugin.wiim.UpnpDiscovery
import com.cyvonix.plugin.wiim.WiimCastPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.net.InetAddress

/**
 * The outputs playback can go to (this phone, an attached USB DAC, UPnP/WiiM speakers found on the network), the
 * active one, and handing playback over to it. The app's player keeps the queue and the position on every output;
 * on a speaker the current track is handed over by URL and its play state follows the player's.
 */
class OutputRepository(private val context: Context, private val playerRepository: PlayerRepository) {
    private val settings = SettingsManager(context)
    private val _availableDevices = MutableStateFlow<List<OutputDevice>>(listOf(OutputDevice.ThisPhone))
    val availableDevices: StateFlow<List<OutputDevice>> = _availableDevices
    private val _activeDevice = MutableStateFlow<OutputDevice>(OutputDevice.ThisPhone)
    val activeDevice: StateFlow<OutputDevice> = _activeDevice
    private val _dacState = MutableStateFlow<UsbDacState?>(null)
    val dacState: StateFlow<UsbDacState?> = _dacState
    private val _isDiscovering = MutableStateFlow(false)
    val isDiscovering: StateFlow<Boolean> = _isDiscovering
    private val _wiimVolume = MutableStateFlow(0)
    val wiimVolume: StateFlow<Int> = _wiimVolume

    private var dac: OutputDevice.UsbDac? = null
    private var speakers: List<OutputDevice.Upnp> = emptyList()
    private var cast: WiimCastPlayer? = null
    private var castTrackId: Long? = null
    private val trackServer by lazy { TrackServer() }

    suspend fun takeOverAndPlay(tracks: List<TrackInfo>, startIndex: Int) {
        playerRepository.setQueue(tracks.map { PlayerRepository.mediaItemOf(context, it) }, startIndex)
        playerRepository.play()
    }

    /** Looks for an attached USB audio-class device. */
    fun refreshUsbDac() {
        val usb = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val device = usb.deviceList.values.firstOrNull { d ->
            (0 until d.interfaceCount).any { d.getInterface(it).interfaceClass == UsbConstants.USB_CLASS_AUDIO }
        }
        dac = device?.let { OutputDevice.UsbDac(it.deviceName, it.productName ?: "USB DAC") }
        _dacState.value = device?.let {
            if (usb.hasPermission(it)) UsbDacState.Ready(dac!!.name, 44100, 16) else UsbDacState.PermissionNeeded
        }
        if (dac == null && _activeDevice.value is OutputDevice.UsbDac) _activeDevice.value = OutputDevice.ThisPhone
        publish()
    }

    /** Searches the network for speakers at the discovery address the settings name. */
    suspend fun discover() {
        _isDiscovering.value = true
        try {
            speakers = UpnpDiscovery(settings.ssdpAddress, settings.ssdpPort).search()
            publish()
        } catch (e: Exception) {
            AppLogger.w("OutputRepository", "Discovery failed: ${e.message}")
        } finally {
            _isDiscovering.value = false
        }
    }

    private fun publish() {
        _availableDevices.value = listOf(OutputDevice.ThisPhone) + listOfNotNull(dac) + speakers
    }

    /** Makes the device the active output and moves the current track there. */
    suspend fun select(device: OutputDevice, current: TrackInfo?, playing: Boolean) {
        if (device == _activeDevice.value) return
        cast?.let { runCatching { it.setPlayWhenReady(false) } }
        cast = null
        castTrackId = null
        _activeDevice.value = device
        if (device is OutputDevice.Upnp) {
            cast = WiimCastPlayer(device)
            refreshVolume()
            onPlaybackChanged(current, playing)
        }
    }

    /** Keeps the speaker on the player's track and play state. */
    suspend fun onPlaybackChanged(track: TrackInfo?, playing: Boolean) {
        val player = cast ?: return
        val device = _activeDevice.value as? OutputDevice.Upnp ?: return
        try {
            val path = track?.dataPath
            if (track?.id != castTrackId && path != null) {
                castTrackId = track.id
                val host = InetAddress.getByName(Uri.parse(device.location).host)
                player.playTrack(trackServer.urlOf(File(path), host), playing)
            } else {
                player.setPlayWhenReady(playing)
            }
        } catch (e: Exception) {
            AppLogger.w("OutputRepository", "Speaker did not answer: ${e.message}")
        }
    }

    suspend fun refreshVolume() {
        val player = cast ?: return
        runCatching { player.controller.getVolume() }.onSuccess { _wiimVolume.value = it }
    }

    suspend fun setVolume(volume: Int) {
        val player = cast ?: return
        runCatching { player.controller.setVolume(volume) }.onSuccess { _wiimVolume.value = volume }
    }
}
