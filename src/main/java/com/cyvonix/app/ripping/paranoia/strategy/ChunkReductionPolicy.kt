/*
 * Immutable pair of limits, defaulting to minimum chunk size 8 and reduction depth 2.
 */
package com.cyvonix.app.ripping.paranoia.strategy

/**
 * As a data class, copy() can change either limit alone.
 */
data class ChunkReductionPolicy(
    val minimumChunkSize: Int = 8,
    val maxReductionDepth: Int = 2
)
