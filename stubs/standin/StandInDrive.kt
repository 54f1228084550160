// Stand-in for a USB optical drive (mass storage, SCSI over bulk-only transport): a UsbDevice for the system's
// UsbManager and the drive's side of the bulk transfers. It answers INQUIRY, TEST UNIT READY, REQUEST SENSE,
// READ TOC, READ CD and START STOP UNIT from a disc image (audio tracks as 16-bit stereo PCM), with a tray that can
// be open, empty or loaded.
package standin

import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import java.nio.ByteBuffer
import java.nio.ByteOrder

class StandInDrive(
    private val vendor: String = "STANDIN",
    private val product: String = "CD-RW DRIVE",
    private val optical: Boolean = true,
) {
    /** A disc: its tracks' audio, each padded to whole 2352-byte sectors, laid one after the other from LBA 0. */
    class Disc(tracks: List<ByteArray>) {
        val audio: ByteArray = tracks.fold(ByteArray(0)) { all, t -> all + t.copyOf((t.size + 2351) / 2352 * 2352) }
        val starts: List<Int> = tracks.runningFold(0) { lba, t -> lba + (t.size + 2351) / 2352 }
    }

    @Volatile var disc: Disc? = null
    @Volatile var trayOpen = false
    /** How long each READ CD takes, as a slow drive's would. */
    @Volatile var readDelayMs = 0L
    private var unitAttention = false
    private var sense = Triple(0, 0, 0)
    private val pending = ArrayDeque<Byte>()

    val device: UsbDevice = run {
        val storage = UsbInterface(0, 0, "Mass Storage", UsbConstants.USB_CLASS_MASS_STORAGE, 6, 0x50)
        storage.setEndpoints(arrayOf(UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0), UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)))
        val configuration = UsbConfiguration(1, "Storage", 0x80, 250)
        configuration.setInterfaces(arrayOf(storage))
        UsbDevice.Builder(
            "/dev/bus/usb/001/005", 0x0e8d, 0x1887, 0, 0, 0, vendor, product, "1.00", arrayOf(configuration), "0001",
            false, false, false, false, false
        ).build(object : IUsbSerialReader.Stub() {
            override fun getSerial(packageName: String?): String = "0001"
        })
    }

    /** Loads a disc and closes the tray; the next command reports that the medium changed. */
    fun insert(newDisc: Disc) {
        disc = newDisc
        trayOpen = false
        unitAttention = true
    }

    /** The host's bulk transfer: a command block on the OUT endpoint, its data and status on the IN endpoint. */
    @Synchronized
    fun bulkTransfer(endpointIn: Boolean, buffer: ByteArray, offset: Int, length: Int): Int {
        if (!endpointIn) {
            execute(buffer.copyOfRange(offset, offset + length))
            return length
        }
        if (pending.isEmpty()) return -1
        val n = minOf(length, pending.size)
        for (i in 0 until n) buffer[offset + i] = pending.removeFirst()
        return n
    }

    private fun execute(cbw: ByteArray) {
        val header = ByteBuffer.wrap(cbw).order(ByteOrder.LITTLE_ENDIAN)
        val tag = header.getInt(4)
        val expected = header.getInt(8)
        val cdb = cbw.copyOfRange(15, 15 + cbw[14])
        val data = runCatching { answer(cdb) }.getOrNull()
        val out = (data ?: ByteArray(0)).copyOf(expected)
        out.forEach(pending::addLast)
        val csw = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putInt(0x53425355).putInt(tag)
            .putInt(if (data == null) expected else 0).put(if (data == null) 1 else 0).array()
        csw.forEach(pending::addLast)
    }

    /** The command's data, or null with the sense set when it fails. */
    private fun answer(cdb: ByteArray): ByteArray? {
        val op = cdb[0].toInt() and 0xFF
        if (op == 0x03) return byteArrayOf(0x70, 0, sense.first.toByte(), 0, 0, 0, 0, 10, 0, 0, 0, 0, sense.second.toByte(), sense.third.toByte(), 0, 0, 0, 0)
        if (op == 0x12) {
            fun field(text: String, n: Int) = text.padEnd(n).take(n).toByteArray(Charsets.US_ASCII)
            return byteArrayOf(if (optical) 5 else 0, 0x80.toByte(), 5, 2, 31, 0, 0, 0) + field(vendor, 8) + field(product, 16) + field("1.00", 4)
        }
        if (op == 0x1B) {
            val loadEject = cdb[4].toInt() and 0x02 != 0
            val start = cdb[4].toInt() and 0x01 != 0
            if (loadEject) trayOpen = !start
            return ByteArray(0)
        }
        val current = disc
        when {
            trayOpen -> return fail(2, 0x3A, 0x02)
            current == null -> return fail(2, 0x3A, 0x01)
            unitAttention -> { unitAttention = false; return fail(6, 0x28, 0) }
        }
        current!!
        return when (op) {
            0x00 -> ByteArray(0)
            0x43 -> {
                val count = current.starts.size - 1
                val body = ByteBuffer.allocate(8 * (count + 1))
                for (t in 0 until count) body.put(byteArrayOf(0, 0x10, (t + 1).toByte(), 0)).putInt(current.starts[t])
                body.put(byteArrayOf(0, 0x10, 0xAA.toByte(), 0)).putInt(current.starts.last())
                val toc = ByteBuffer.allocate(4).putShort((body.capacity() + 2).toShort()).put(1).put(count.toByte()).array() + body.array()
                toc.copyOf(minOf(toc.size, ((cdb[7].toInt() and 0xFF) shl 8) or (cdb[8].toInt() and 0xFF)))
            }
            0xBE -> {
                Thread.sleep(readDelayMs)
                val lba = ByteBuffer.wrap(cdb, 2, 4).int
                val count = ((cdb[6].toInt() and 0xFF) shl 16) or ((cdb[7].toInt() and 0xFF) shl 8) or (cdb[8].toInt() and 0xFF)
                if (lba < 0 || lba + count > current.starts.last()) fail(5, 0x21, 0) else current.audio.copyOfRange(lba * 2352, (lba + count) * 2352)
            }
            else -> fail(5, 0x20, 0)
        }
    }

    private fun fail(key: Int, asc: Int, ascq: Int): ByteArray? {
        sense = Triple(key, asc, ascq)
        return null
    }

    companion object {
        /** The drive attached to the host's USB bus; the host routes bulk transfers here. */
        @Volatile var attached: StandInDrive? = null
    }
}
