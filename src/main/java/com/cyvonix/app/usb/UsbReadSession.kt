package com.cyvonix.app.usb

import java.io.Closeable

/** Exclusive audio reads from the drive: raw CD-DA, 2352 bytes a sector. */
class UsbReadSession private constructor() : Closeable {
    /** Reads up to count sectors from lba; may return fewer, or null when the read fails. */
    fun readSectors(lba: Int, count: Int): ByteArray? {
        TODO("USB CD drive: status, disc lookup and eject")
    }

    override fun close() {
        TODO("USB CD drive: status, disc lookup and eject")
    }

    companion object {
        fun open(): UsbReadSession {
            TODO("USB CD drive: status, disc lookup and eject")
        }
    }
}
