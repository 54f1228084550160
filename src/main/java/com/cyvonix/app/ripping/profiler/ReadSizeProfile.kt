package com.cyvonix.app.ripping.profiler

/** How one read size fared. */
data class ReadSizeMetric(val readSize: Int, val attempts: Int, val overlapFailures: Int, val rereadEscalations: Int, val successfulReads: Int)

/** The read sizes a drive handles well. */
data class ReadSizeProfile(val preferredReadSize: Int, val maxReliableReadSize: Int, val metrics: List<ReadSizeMetric>)
