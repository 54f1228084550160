package com.cyvonix.app.usb

import java.io.Closeable
import java.io.IOException

/** Exclusive audio reads from the drive: raw CD-DA, 2352 bytes a sector; the drive's polling waits meanwhile. */
class UsbReadSession private constructor(private val drive: ScsiDrive) : Closeable {
    private var open = true

    /** Reads up to count sectors from lba; may return fewer, or null when the read fails. */
    fun readSectors(lba: Int, count: Int): ByteArray? = try {
        drive.readCd(lba, count)
    } catch (e: IOException) {
        null
    }

    override fun close() {
        if (open) {
            open = false
            DeviceStateManager.access.release()
        }
    }

    companion object {
        /** Takes the drive for reading; throws when no optical drive is ready. */
        fun open(): UsbReadSession {
            DeviceStateManager.access.acquire()
            val drive = DeviceStateManager.drive
            if (drive == null || DeviceStateManager.driveStatus.value !is DriveStatus.DiscReady) {
                DeviceStateManager.access.release()
                throw IOException("No disc ready in the drive")
            }
            return UsbReadSession(drive)
        }
    }
}
