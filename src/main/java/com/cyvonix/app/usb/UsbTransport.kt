package com.cyvonix.app.usb

import android.hardware.usb.UsbEndpoint

/** Bulk transfers to the drive and the tags of its command blocks. */
interface UsbTransport {
    fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int
    fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int
    fun nextTag(): Int
}
