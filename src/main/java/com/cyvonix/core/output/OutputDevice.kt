package com.cyvonix.core.output

/** Where playback goes. Selection follows equality, so every device is a data class or data object. */
sealed class OutputDevice {
    abstract val id: String
    abstract val name: String

    data object ThisPhone : OutputDevice() {
        override val id = "this_phone"
        override val name = "This phone"
    }

    data class UsbDac(override val id: String, override val name: String) : OutputDevice()

    data class Upnp(override val id: String, override val name: String, val location: String) : OutputDevice()
}
