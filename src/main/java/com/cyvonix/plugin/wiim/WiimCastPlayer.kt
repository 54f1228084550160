package com.cyvonix.plugin.wiim

import com.cyvonix.core.output.OutputDevice

/** Controls a UPnP/WiiM speaker: its transport and its volume. */
class WiimController(private val device: OutputDevice.Upnp) {
    suspend fun play() {
        TODO("Output devices: this phone, USB DAC and UPnP/WiiM speaker")
    }

    suspend fun pause() {
        TODO("Output devices: this phone, USB DAC and UPnP/WiiM speaker")
    }
}

/** Plays the queue on a UPnP/WiiM speaker. */
class WiimCastPlayer(device: OutputDevice.Upnp) {
    internal val controller = WiimController(device)
}
