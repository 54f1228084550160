/*
 * Checks the MusicBrainz disc id of a TOC against libdiscid, and ScsiDrive.parseToc on a
 * hand-built READ TOC reply.
 */
package com.cyvonix.app

import com.cyvonix.app.usb.ScsiDrive
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.models.DiscTocTrack
import com.cyvonix.core.models.musicBrainzDiscId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class DiscRulesTest {
    @Test
    fun discIdMatchesLibdiscidForTheSameToc() {
        // libdiscid.put(1, 3, 20000, [150, 7650, 13650]).id
        val toc = DiscToc(1, 3, 19850, listOf(DiscTocTrack(1, 0), DiscTocTrack(2, 7500), DiscTocTrack(3, 13500)))
        // DiscToc holds LBAs without the 150 sectors the libdiscid call adds: 19850 + 150 = 20000.
        assertEquals("oZvKx_P4KhTix.pzxsLW93nUE70-", toc.musicBrainzDiscId())
    }

    @Test
    fun readTocAnswerGivesTracksLeadOutAndTheAudioSessionEnd() {
        // Each descriptor is 8 bytes: reserved, 0x10 or the control bits, the track number,
        // reserved, then a big-endian LBA. Control 4 marks a data track, which is parsed as audio
        // = false.
        fun descriptor(control: Int, number: Int, lba: Int) = byteArrayOf(0, (0x10 or control).toByte(), number.toByte(), 0) + ByteBuffer.allocate(4).putInt(lba).array()
        val body = descriptor(0, 1, 0) + descriptor(0, 2, 9000) + descriptor(4, 3, 40000) + descriptor(4, 0xAA, 60000)
        // The 2-byte length counts the body plus the two track-number bytes, 32 + 2 = 34. The
        // tracks run from 1 to 3.
        val raw = byteArrayOf(0, (body.size + 2).toByte(), 1, 3) + body
        val toc = ScsiDrive.parseToc(raw)
        assertEquals(listOf(DiscTocTrack(1, 0, true), DiscTocTrack(2, 9000, true), DiscTocTrack(3, 40000, false)), toc.tracks)
        assertEquals(60000, toc.leadOutLba)
        // The audio session is taken to end 11400 sectors before the data track's start.
        assertEquals(40000 - 11400, toc.effectiveAudioLeadOutLba)
    }
}
