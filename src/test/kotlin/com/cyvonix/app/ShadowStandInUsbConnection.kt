/*
 * Robolectric shadow for UsbDeviceConnection, used by test classes that list it in @Config
 * shadows. Claiming an interface always succeeds and close does nothing. Both bulkTransfer
 * overloads end at StandInDrive.attached.
 */
package com.cyvonix.app

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.StandInDrive

/** The host's USB connection: bulk transfers go to the stand-in drive attached to the bus. */
@Implements(UsbDeviceConnection::class)
class ShadowStandInUsbConnection {
    @Implementation
    fun claimInterface(intf: UsbInterface, force: Boolean): Boolean = true

    @Implementation
    fun close() = Unit

    /**
     * The overload without an offset forwards with offset 0.
     */
    @Implementation
    fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
        bulkTransfer(endpoint, buffer, 0, length, timeout)

    /**
     * Passes whether the endpoint direction is IN. With no drive attached it returns -1, a
     * negative result that bulkTransfer uses for failure.
     */
    @Implementation
    fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int =
        StandInDrive.attached?.bulkTransfer(endpoint.direction == UsbConstants.USB_DIR_IN, buffer, offset, length) ?: -1
}
