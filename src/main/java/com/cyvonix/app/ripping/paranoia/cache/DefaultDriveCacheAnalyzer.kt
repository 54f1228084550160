package com.cyvonix.app.ripping.paranoia.cache

import com.cyvonix.core.utils.AppLogger
import java.util.Locale
import kotlin.math.pow

/**
 * Scores a sequence of read attempts for signs that the drive serves rereads from its cache.
 */
class DefaultDriveCacheAnalyzer : DriveCacheAnalyzer {
    /** Analyze attempts and return a cache assessment summary. */
    override fun analyze(attempts: List<ReadAttempt>): CacheProbeResult {
        // Fewer than two attempts leaves no rereads to compare, so the score is zero.
        if (attempts.isEmpty() || attempts.size == 1) {
            return CacheProbeResult(CacheStatus.CACHE_UNLIKELY, 0f, 0, attempts.firstOrNull()?.durationMs ?: 0.0, 0.0, 0.0)
        }

        val initialRead = attempts.first()
        val rereads = attempts.drop(1)
        val identicalCount = rereads.count { it.matchedPreviousAttempt }

        val initialLatency = initialRead.durationMs
        val avgRereadLatency = rereads.map { it.durationMs }.average()

        // Population variance, dividing by the reread count; one reread has no spread.
        val variance = if (rereads.size > 1) {
            val mean = avgRereadLatency
            rereads.map { (it.durationMs - mean).pow(2) }.average()
        } else {
            0.0
        }

        var score = 0f

        // If repeated reads return the same payload, cache behavior is possible.
        if (identicalCount >= 2) {
            // Weighted by the matching fraction, so 3 of 4 matching rereads adds 0.45 × 0.75 =
            // 0.3375.
            score += 0.45f * (identicalCount.toFloat() / rereads.size)
        }

        // Significant latency reduction versus initial media read is a strong signal.
        val latencyRatio = if (initialLatency > 0.0) avgRereadLatency / initialLatency else 1.0
        // Zero initial latency gives ratio 1.0, adding nothing. For example, 40 ms initial and 6
        // ms average reread gives 0.15, which adds 0.35.
        if (latencyRatio < 0.2) {
            score += 0.35f
        } else if (latencyRatio < 0.5) {
            score += 0.15f
        }

        // Stable re-read latency often indicates cached delivery rather than media re-seeks.
        if (rereads.size >= 2 && variance < 2.0) {
            score += 0.2f
        }

        // Components total at most 1.0, so the clamp only absorbs float rounding.
        score = score.coerceIn(0f, 1f)

        val status = when {
            score >= 0.75f -> CacheStatus.CACHE_CONFIRMED
            score >= 0.4f -> CacheStatus.CACHE_SUSPECTED
            else -> CacheStatus.CACHE_UNLIKELY
        }

        val result = CacheProbeResult(
            verdict = status,
            score = score,
            identicalRepeatCount = identicalCount,
            initialReadLatencyMs = initialLatency,
            rereadLatencyAvgMs = avgRereadLatency,
            rereadLatencyVariance = variance
        )

        if (status != CacheStatus.CACHE_UNLIKELY) {
            // Emit diagnostics only for suspicious behaviors.
            AppLogger.d("DriveCacheAnalyzer", "Suspicious reread behaviour detected window=${attempts.first().startLba}-${attempts.first().endLba} identicalAttempts=$identicalCount latencyRatio=${String.format(Locale.US, "%.2f", latencyRatio)} status=$status score=${String.format(Locale.US, "%.2f", result.score)}")
        }

        return result
    }
}
