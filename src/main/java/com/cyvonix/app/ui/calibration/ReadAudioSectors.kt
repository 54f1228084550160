/*
 * Reads a span of raw audio sectors over one USB session in chunks, appending the bytes to the
 * caller's buffer and reporting fractional progress after each chunk.
 */
package com.cyvonix.app.ui.calibration

import com.cyvonix.app.usb.UsbReadSession
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref

internal suspend fun readAudioSectors(sectorsRead: Ref.IntRef, sectorsToRead: Int, chunkSize: Int, readStartLba: Int, rawBuffer: ByteArrayOutputStream, model: OffsetCalibrationViewModel, stepIndex: Int) {
    // `use` closes the session even when a failed read throws.
    UsbReadSession.open().use { session ->
        while (sectorsRead.element < sectorsToRead) {
            // The final chunk is shortened, e.g. 100 sectors in chunks of 32 are read as 32, 32,
            // 32 and 4.
            val toRead = minOf(chunkSize, sectorsToRead - sectorsRead.element)
            val pcm = session.readSectors(readStartLba + sectorsRead.element, toRead)
                ?: throw IOException("Failed to read audio data")
            rawBuffer.write(pcm)
            // The count advances by whole 2352-byte sectors actually returned, so after a short
            // read the next request starts at the correct LBA.
            sectorsRead.element += pcm.size / 2352
            model.updateStepState(stepIndex, CalibrationStepState.Scanning(sectorsRead.element.toFloat() / sectorsToRead, "Reading audio data..."))
        }
    }
}
