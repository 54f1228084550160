package com.cyvonix.core.services

import android.content.Context
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.utils.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** One track's entry in a pressing of the AccurateRip database. */
data class AccurateRipTrackMetadata(val confidence: Int, val crcV1: Long, val frame450Crc: Long)

/** One pressing of a disc in the AccurateRip database, keyed by track number. */
data class AccurateRipDiscPressing(val tracks: Map<Int, AccurateRipTrackMetadata>)

/** The AccurateRip database: the expected checksums of a disc's pressings, found by the disc's ids. */
class AccurateRipService(private val context: Context) {
    /** The dBAR file of the disc: accuraterip/<id1 nibbles>/dBAR-<tracks>-<id1>-<id2>-<cddb id>.bin. */
    fun getAccurateRipUrl(toc: DiscToc): String = "${SettingsManager(context).accurateRipBaseUrl}/accuraterip/${pathOf(toc)}"

    /** Every pressing the database has of the disc; none when it does not know the disc. */
    suspend fun getExpectedChecksums(toc: DiscToc): List<AccurateRipDiscPressing> = withContext(Dispatchers.IO) {
        getBytesOrNull(getAccurateRipUrl(toc))?.let(::parseDbar).orEmpty()
    }

    /** A key disc is one the AccurateRip database knows. */
    suspend fun checkIsKeyDisc(toc: DiscToc?): Boolean = toc != null && getExpectedChecksums(toc).isNotEmpty()

    companion object {
        /** The path of a disc's dBAR file, from its audio tracks and the end of its audio session. */
        fun pathOf(toc: DiscToc): String {
            val audio = toc.tracks.filter { it.isAudio }
            val leadOut = toc.effectiveAudioLeadOutLba.toLong()
            val id1 = (audio.sumOf { it.lba.toLong() } + leadOut) and 0xFFFFFFFFL
            val id2 = (audio.mapIndexed { i, t -> maxOf(t.lba, 1).toLong() * (i + 1) }.sum() + leadOut * (audio.size + 1)) and 0xFFFFFFFFL
            val digits = audio.sumOf { t -> ((t.lba + 150) / 75).toString().sumOf { it - '0' } }
            val seconds = (leadOut + 150) / 75 - (audio.first().lba + 150) / 75
            val cddb = ((digits % 255).toLong() shl 24) or (seconds shl 8) or audio.size.toLong()
            return "%x/%x/%x/dBAR-%03d-%08x-%08x-%08x.bin".format(id1 and 0xF, (id1 shr 4) and 0xF, (id1 shr 8) and 0xF, audio.size, id1, id2, cddb)
        }

        /** A dBAR file: for each pressing a header (track count, three ids) and per track confidence, CRC, frame-450 CRC. */
        fun parseDbar(bytes: ByteArray): List<AccurateRipDiscPressing> {
            val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val pressings = mutableListOf<AccurateRipDiscPressing>()
            while (buffer.remaining() >= 13) {
                val count = buffer.get().toInt() and 0xFF
                buffer.position(buffer.position() + 12)
                if (buffer.remaining() < count * 9) break
                pressings += AccurateRipDiscPressing((1..count).associateWith {
                    AccurateRipTrackMetadata(buffer.get().toInt() and 0xFF, buffer.int.toLong() and 0xFFFFFFFFL, buffer.int.toLong() and 0xFFFFFFFFL)
                })
            }
            return pressings
        }
    }
}
