/*
 * Tries every sample offset in a symmetric range, cutting a track-length window out of the read
 * PCM at that shift, checksumming it and collecting offsets whose checksum equals an expected
 * crcV1. Results go into the caller's mutable collections, progress is reported at most roughly
 * every 100 ms, and the loop stops once the coroutine is cancelled.
 */
package com.cyvonix.app.ui.calibration

import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.services.AccurateRipTrackMetadata
import com.cyvonix.core.services.AccurateRipVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.scanOffsets(
    totalSectors: Int,
    MAX_OFFSET_SAMPLES: Int,
    actualPreSectors: Int,
    model: OffsetCalibrationViewModel,
    stepIndex: Int,
    fullPcm: ByteArray,
    verifier: AccurateRipVerifier,
    totalSamples: Long,
    resolvedTrackIndex: Int,
    toc: DiscToc,
    sampledChecksums: MutableList<String>,
    validChecksums: List<AccurateRipTrackMetadata>,
    matchingOffsets: MutableSet<Int>
) {
    val stitchedBufferSize = totalSectors * 2352
    // One buffer sized to the track is reused for every offset.
    val trackBuffer = ByteArray(stitchedBufferSize)

    var lastReportTime = System.currentTimeMillis()
    for (off in -MAX_OFFSET_SAMPLES..MAX_OFFSET_SAMPLES) {
        if (!isActive) break

        val preToDrop = (587 - off) / 588 // Pre-gap sectors needed to shift back by a negative offset

        // preToDrop rounds up, so offsets -1 through -588 need 1 pre-gap sector and -589 needs 2.
        if (off < 0 && preToDrop > actualPreSectors) {
            continue
        }

        val now = System.currentTimeMillis()
        if (now - lastReportTime > 100) {
            // Maps the range onto 0..1, e.g. -MAX gives 0 and offset 0 gives 0.5.
            val progress = (off + MAX_OFFSET_SAMPLES).toFloat() / (MAX_OFFSET_SAMPLES * 2).toFloat()
            model.updateStepState(stepIndex, CalibrationStepState.Scanning(progress, "Verifying offset $off..."))
            lastReportTime = now
        }

        // Extract the track
        val startByteIndex = (actualPreSectors * 2352) + (off * 4)

        // Each sample is 4 bytes. With 2 pre-gap sectors and offset -5, the window starts at 4704
        // - 20 = 4684. Windows that would run past either end of the read data are skipped.
        if (startByteIndex < 0 || startByteIndex + trackBuffer.size > fullPcm.size) {
            continue
        }

        System.arraycopy(fullPcm, startByteIndex, trackBuffer, 0, trackBuffer.size)

        // The track's position in the TOC decides the first and last flags passed to the checksum
        // routine.
        val isFirst = (resolvedTrackIndex == 0)
        val isLast = (resolvedTrackIndex == toc.tracks.size - 1)

        val result = verifier.computeChecksumChunk(trackBuffer, 1, totalSamples, isFirst, isLast)
        val finalCrc = verifier.finaliseChecksum(result.partialChecksum)

        // Every hundredth offset, including 0, is logged as zero-padded upper-case hex.
        if (off % 100 == 0) {
            val offsetStr = if (off >= 0) "+$off" else "$off"
            sampledChecksums.add("offset $offsetStr → 0x${finalCrc.toString(16).uppercase().padStart(8, '0')}")
        }

        // Several offsets may match, and all of them are kept.
        val match = validChecksums.any { it.crcV1 == finalCrc }
        if (match) {
            matchingOffsets.add(off)
        }
    }
}
