package com.cyvonix.app.ripping.paranoia.cache

enum class CacheStatus { CACHE_UNLIKELY, CACHE_SUSPECTED, CACHE_CONFIRMED }

/** One timed read of a sector range; matchedPreviousAttempt when its data equals the read before it. */
data class ReadAttempt(val startLba: Int, val endLba: Int, val durationMs: Double, val matchedPreviousAttempt: Boolean)

/** The cache analyzer's verdict over repeated reads. */
data class CacheProbeResult(
    val verdict: CacheStatus,
    val score: Float,
    val identicalRepeatCount: Int,
    val initialReadLatencyMs: Double,
    val rereadLatencyAvgMs: Double,
    val rereadLatencyVariance: Double
) {
    val status: CacheStatus get() = verdict
}

interface DriveCacheAnalyzer {
    fun analyze(attempts: List<ReadAttempt>): CacheProbeResult
}
