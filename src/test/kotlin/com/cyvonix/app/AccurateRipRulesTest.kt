/*
 * Checks AccurateRip helpers against values computed by whipper. It tests the dBAR file path for a
 * TOC, the parsing of a dBAR file with two pressings, and the v1 and v2 checksums of a synthetic
 * three-second track summed as a first, middle and last track.
 */
package com.cyvonix.app

import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.models.DiscTocTrack
import com.cyvonix.core.services.AccurateRipService
import com.cyvonix.core.services.AccurateRipVerifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class AccurateRipRulesTest {
    /** Three seconds of PCM: left (i * 7919) and right (i * 104729 + 12345), 16 bits each. */
    private val pcm = ByteBuffer.allocate(44100 * 3 * 4).order(ByteOrder.LITTLE_ENDIAN).apply {
        // Each frame is four bytes, left then right, little-endian. toShort keeps only the low 16
        // bits, so the products wrap.
        for (i in 0 until 44100 * 3) putShort((i * 7919).toShort()).putShort((i * 104729 + 12345).toShort())
    }.array()

    /** Sums the track in uneven chunks, as reads arrive, and finalises v1 and v2. */
    private fun checksums(first: Boolean, last: Boolean): Pair<Long, Long> {
        val verifier = AccurateRipVerifier()
        var v1 = 0L
        var v2 = 0L
        var offset = 0
        // The chunk sizes in frames run 1000, 3000, 9000, 27000 and 81000. Together these cover
        // 121000 of the 132300 frames, so the last chunk is the remaining 11300 frames. The
        // sequence itself never ends, so the loop stops through the offset check.
        for (size in generateSequence(1000) { it * 3 }) {
            if (offset >= pcm.size) break
            val end = minOf(pcm.size, offset + size * 4)
            // The second argument is the 1-based frame position of the chunk's first frame, and
            // the third is the track's total frame count. This way the positional weights continue
            // across chunks.
            val chunk = verifier.computeChecksumChunk(pcm.copyOfRange(offset, end), offset / 4 + 1, pcm.size / 4L, first, last)
            v1 += chunk.partialChecksum
            v2 += chunk.partialChecksumV2
            offset = end
        }
        // The partial sums are added up and finalised once. The expected values therefore test
        // that chunked summing matches a single pass.
        return verifier.finaliseChecksum(v1) to verifier.finaliseChecksum(v2)
    }

    @Test
    fun dbarPathUsesTheDiscIdsAsWhipperDoesAndTheFileParsesPerPressing() {
        // whipper's Table.accuraterip_path() for the same TOC
        val toc = DiscToc(1, 3, 19850, listOf(DiscTocTrack(1, 0), DiscTocTrack(2, 7500), DiscTocTrack(3, 13500)))
        // The three directories are the last three hex digits of the first id, last digit first:
        // 0x9f92 gives 2/9/f. "003" is the track count.
        assertEquals("2/9/f/dBAR-003-00009f92-00020ef5-10010803.bin", AccurateRipService.pathOf(toc))
        // Each block is one track-count byte and three 32-bit ids, then for each track a
        // confidence byte, the v1 CRC and a 32-bit zero.
        fun pressing(vararg crcs: Long) = ByteBuffer.allocate(13 + 9 * crcs.size).order(ByteOrder.LITTLE_ENDIAN).apply {
            put(crcs.size.toByte()).putInt(0x9f92).putInt(0x20ef5).putInt(0x10010803)
            // The confidence is i + 2, so track 2 gets 3, as checked below.
            crcs.forEachIndexed { i, crc -> put((i + 2).toByte()).putInt(crc.toInt()).putInt(0) }
        }.array()
        // Two concatenated blocks parse as two pressings, in order, with track keys starting at 1.
        val pressings = AccurateRipService.parseDbar(pressing(0xdeadbeefL, 1L, 2L) + pressing(3L, 4L, 5L))
        // 0xdeadbeef is written as a negative Int and must come back as the same unsigned Long.
        assertEquals(listOf(0xdeadbeefL, 1L, 2L), pressings[0].tracks.values.map { it.crcV1 })
        assertEquals(3, pressings[0].tracks.getValue(2).confidence)
        assertEquals(listOf(1, 2, 3), pressings[1].tracks.keys.toList())
        assertEquals(5L, pressings[1].tracks.getValue(3).crcV1)
    }

    @Test
    fun checksumsMatchWhippersAccurateRipChecksumForFirstMiddleAndLastTracks() {
        // accuraterip.compute(wav of the same PCM, track, 3) from Debian's whipper
        assertEquals(0x768ab89cL to 0x7b3066f9L, checksums(first = true, last = false))
        assertEquals(0xc3f3a244L to 0xc8ba5650L, checksums(first = false, last = false))
        assertEquals(0xd664af70L to 0xcfc52f21L, checksums(first = false, last = true))
    }
}
