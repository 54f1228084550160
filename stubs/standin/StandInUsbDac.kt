// Stand-in for a USB DAC: a USB audio-class device (one audio-control and one audio-streaming interface) as the
// system's UsbManager lists it once the host attaches it.
package standin

import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbInterface

object StandInUsbDac {
    fun device(productName: String = "Hi-Fi USB DAC"): UsbDevice {
        val configuration = UsbConfiguration(1, "Audio", 0x80, 50)
        configuration.setInterfaces(
            arrayOf(
                UsbInterface(0, 0, "Audio Control", UsbConstants.USB_CLASS_AUDIO, 1, 0),
                UsbInterface(1, 0, "Audio Streaming", UsbConstants.USB_CLASS_AUDIO, 2, 0),
            )
        )
        return UsbDevice.Builder(
            "/dev/bus/usb/001/002", 0x262a, 0x1048, 0, 0, 0, "Stand-in Audio", productName, "1.0",
            arrayOf(configuration), "0001", true, false, false, false, false
        ).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?): String = "0001"
        })
    }
}
