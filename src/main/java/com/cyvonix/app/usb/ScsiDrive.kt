package com.cyvonix.app.usb

import android.hardware.usb.UsbEndpoint
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.models.DiscTocTrack
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A SCSI command that ended with CHECK CONDITION, with the sense the drive gave. */
class ScsiCheckCondition(val senseKey: Int, val asc: Int, val ascq: Int) : IOException("Sense $senseKey/$asc/$ascq")

/** SCSI MMC commands to an optical drive over USB bulk-only transport: command block, data, status. */
class ScsiDrive(private val transport: UsbTransport, private val bulkOut: UsbEndpoint, private val bulkIn: UsbEndpoint) {

    /** Sends one command block and returns the data read (empty when none), or throws with the drive's sense. */
    fun command(cdb: ByteArray, dataLength: Int = 0, timeoutMs: Int = 5000): ByteArray =
        transfer(cdb, dataLength, timeoutMs) ?: throw requestSense(timeoutMs)

    private fun transfer(cdb: ByteArray, dataLength: Int, timeoutMs: Int): ByteArray? {
        val tag = transport.nextTag()
        val cbw = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(0x43425355).putInt(tag).putInt(dataLength).put(if (dataLength > 0) 0x80.toByte() else 0).put(0)
            .put(cdb.size.toByte()).put(cdb.copyOf(16)).array()
        if (transport.bulkTransfer(bulkOut, cbw, cbw.size, timeoutMs) != cbw.size) throw IOException("Command not sent")
        val data = readFully(dataLength, timeoutMs)
        val csw = ByteBuffer.wrap(readFully(13, timeoutMs)).order(ByteOrder.LITTLE_ENDIAN)
        if (csw.getInt(0) != 0x53425355 || csw.getInt(4) != tag) throw IOException("Bad command status")
        return if (csw.get(12).toInt() == 0) data else null
    }

    private fun readFully(length: Int, timeoutMs: Int): ByteArray {
        val data = ByteArray(length)
        var read = 0
        while (read < length) {
            val n = transport.bulkTransfer(bulkIn, data, read, length - read, timeoutMs)
            if (n <= 0) throw IOException("Drive did not answer")
            read += n
        }
        return data
    }

    private fun requestSense(timeoutMs: Int): IOException {
        val sense = transfer(byteArrayOf(0x03, 0, 0, 0, 18, 0), 18, timeoutMs) ?: return IOException("No sense data")
        return ScsiCheckCondition(sense[2].toInt() and 0x0F, sense[12].toInt() and 0xFF, sense[13].toInt() and 0xFF)
    }

    /** INQUIRY: the peripheral type (5 is CD/DVD) and the vendor, product and revision. */
    fun inquiry(): Pair<Int, DriveInfo> {
        val data = command(byteArrayOf(0x12, 0, 0, 0, 36, 0), 36)
        fun text(from: Int, to: Int) = String(data, from, to - from, Charsets.US_ASCII).trim()
        return (data[0].toInt() and 0x1F) to DriveInfo(text(8, 16), text(16, 32), text(32, 36))
    }

    fun testUnitReady() {
        command(ByteArray(6))
    }

    /** READ TOC, format 0: the track starts and the lead-out as LBAs. */
    fun readToc(): ByteArray {
        val header = command(byteArrayOf(0x43, 0, 0, 0, 0, 0, 0, 0, 4, 0), 4)
        val length = ((header[0].toInt() and 0xFF) shl 8 or (header[1].toInt() and 0xFF)) + 2
        return command(byteArrayOf(0x43, 0, 0, 0, 0, 0, 0, (length shr 8).toByte(), length.toByte(), 0), length)
    }

    /** READ CD of raw CD-DA, 2352 bytes a sector. */
    fun readCd(lba: Int, count: Int): ByteArray = command(
        byteArrayOf(
            0xBE.toByte(), 0, (lba shr 24).toByte(), (lba shr 16).toByte(), (lba shr 8).toByte(), lba.toByte(),
            (count shr 16).toByte(), (count shr 8).toByte(), count.toByte(), 0x10, 0, 0
        ),
        count * 2352, timeoutMs = 20000
    )

    /** START STOP UNIT with LoEj: stops the disc and opens the tray. */
    fun eject() {
        command(byteArrayOf(0x1B, 0, 0, 0, 0x02, 0), timeoutMs = 15000)
    }

    companion object {
        /** The TOC in a READ TOC answer: a descriptor a track and the lead-out (0xAA); control bit 2 marks data. */
        fun parseToc(raw: ByteArray): DiscToc {
            val tracks = mutableListOf<DiscTocTrack>()
            var leadOut = 0
            var i = 4
            while (i + 8 <= raw.size) {
                val number = raw[i + 2].toInt() and 0xFF
                val lba = ByteBuffer.wrap(raw, i + 4, 4).int
                if (number == 0xAA) leadOut = lba
                else tracks += DiscTocTrack(number, lba, isAudio = (raw[i + 1].toInt() and 0x04) == 0)
                i += 8
            }
            return DiscToc(raw[2].toInt() and 0xFF, raw[3].toInt() and 0xFF, leadOut, tracks)
        }
    }
}
