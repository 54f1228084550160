/*
 * Turns a drive's identity and three optional analysis results into a DriveProfile in a single
 * call to buildProfile. Each input is read on its own: cache status sets likelyCachesAudio, the
 * streaming classification and stall share set the streaming and seeking flags, and the read-size
 * metrics set sizes and overlap instability. A missing result falls back to false, to 26, or to a
 * rate of 0. The finished profile is logged at debug level and then returned, and no state is kept
 * between calls.
 */
package com.cyvonix.app.ripping.capability

import com.cyvonix.app.ripping.paranoia.cache.CacheProbeResult
import com.cyvonix.app.ripping.paranoia.cache.CacheStatus
import com.cyvonix.app.ripping.profiler.ReadSizeProfile
import com.cyvonix.app.ripping.streaming.StreamingAnalysisResult
import com.cyvonix.app.ripping.streaming.StreamingClassification
import com.cyvonix.app.usb.DriveInfo
import com.cyvonix.core.utils.AppLogger

/**
 * Mathematically aggregates signals from preceding analysis subsystems into the public [DriveProfile].
 */
class DefaultDriveProfiler {
    fun buildProfile(
        driveInfo: DriveInfo,
        cacheProbeResult: CacheProbeResult?,
        streamingAnalysisResult: StreamingAnalysisResult?,
        readSizeProfile: ReadSizeProfile?
    ): DriveProfile {
        // Only a suspected or confirmed cache counts; any other status, or a null probe result,
        // gives false.
        val likelyCachesAudio = when (cacheProbeResult?.status) {
            CacheStatus.CACHE_SUSPECTED -> true
            CacheStatus.CACHE_CONFIRMED -> true
            else -> false
        }

        val supportsStreaming = streamingAnalysisResult?.classification == StreamingClassification.STABLE_STREAMING

        // Stalls must exceed 5 percent, so 5.0 gives false and 5.1 gives true; missing metrics
        // give false.
        val unstableSeeking = streamingAnalysisResult?.metrics?.let { it.stallPercentage > 5f } ?: false

        // The comparison is strict, so a max reliable size of 16 gives false and 17 gives true.
        val stableLargeReads =
            readSizeProfile?.maxReliableReadSize?.let { it > 16 }
                ?: false

        // With no read-size profile, both sizes fall back to 26.
        val preferredReadSize =
            readSizeProfile?.preferredReadSize ?: 26
        val maxReliableReadSize =
            readSizeProfile?.maxReliableReadSize ?: 26

        // Overlap instability is aggregated from the per-read-size metrics; the retry success rate stays at its baseline.
        var totalAttempts = 0
        var totalOverlapFailures = 0
        var totalRereadEscalations = 0
        var totalSuccesses = 0

        if (readSizeProfile != null && readSizeProfile.metrics.isNotEmpty()) {
            readSizeProfile.metrics.forEach {
                totalAttempts += it.attempts
                totalOverlapFailures += it.overlapFailures
                totalRereadEscalations += it.rereadEscalations
                totalSuccesses += it.successfulReads
            }
        }

        // The guard avoids dividing by zero when no attempts were recorded; for example, 3 overlap
        // failures over 60 attempts give 0.05.
        val overlapInstabilityRate = if (totalAttempts > 0) {
            totalOverlapFailures.toFloat() / totalAttempts.toFloat()
        } else {
            0f
        }

        val retrySuccessRate = 0f

        val driveProfile = DriveProfile(
            vendor = driveInfo.vendor,
            model = driveInfo.model,
            firmware = driveInfo.firmware,
            preferredReadSize = preferredReadSize,
            maxReliableReadSize = maxReliableReadSize,
            supportsStreaming = supportsStreaming,
            likelyCachesAudio = likelyCachesAudio,
            stableLargeReads = stableLargeReads,
            unstableSeeking = unstableSeeking,
            retrySuccessRate = retrySuccessRate,
            overlapInstabilityRate = overlapInstabilityRate,
            1
        )

        // Only vendor, model, preferred read size and two of the flags are logged, not the whole
        // profile.
        AppLogger.d("DriveProfiler", "Drive profile created\nvendor=${driveProfile.vendor}\nmodel=${driveProfile.model}\npreferredReadSize=${driveProfile.preferredReadSize}\nsupportsStreaming=${driveProfile.supportsStreaming}\nlikelyCachesAudio=${driveProfile.likelyCachesAudio}")

        return driveProfile
    }

    companion object
}
