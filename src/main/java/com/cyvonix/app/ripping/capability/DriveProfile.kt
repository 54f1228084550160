package com.cyvonix.app.ripping.capability

/** What the analysis learned of a drive: read sizes and how it streams, caches and retries. */
data class DriveProfile(
    val vendor: String,
    val model: String,
    val firmware: String,
    val preferredReadSize: Int,
    val maxReliableReadSize: Int,
    val supportsStreaming: Boolean,
    val likelyCachesAudio: Boolean,
    val stableLargeReads: Boolean,
    val unstableSeeking: Boolean,
    val retrySuccessRate: Float,
    val overlapInstabilityRate: Float,
    val version: Int
)
