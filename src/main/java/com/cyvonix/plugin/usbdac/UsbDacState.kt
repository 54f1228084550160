package com.cyvonix.plugin.usbdac

/** The attached USB DAC as the output sheet shows it. */
sealed class UsbDacState {
    data object PermissionNeeded : UsbDacState()
    data class Ready(val name: String, val sampleRate: Int, val bitDepth: Int) : UsbDacState()
}
