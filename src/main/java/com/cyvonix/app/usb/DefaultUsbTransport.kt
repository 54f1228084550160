/*
 * Passes both bulk-transfer forms straight to the wrapped Android USB connection and returns its
 * result unchanged: the byte count, or a negative value on failure. Transfer tags come from a
 * thread-safe counter.
 */
package com.cyvonix.app.usb

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import java.util.concurrent.atomic.AtomicInteger

class DefaultUsbTransport(private val connection: UsbDeviceConnection) : UsbTransport {
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int =
        connection.bulkTransfer(endpoint, buffer, length, timeout)

    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int =
        connection.bulkTransfer(endpoint, buffer, offset, length, timeout)

    private val tagCounter = AtomicInteger(1)
    /**
     * Tags start at 1 and rise by one on each call, even when called from several threads.
     */
    override fun nextTag(): Int = tagCounter.getAndIncrement()
}
