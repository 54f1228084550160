package com.cyvonix.app.ripping.streaming

enum class StreamingClassification { STABLE_STREAMING, UNSTABLE_STREAMING }

data class StreamingMetrics(val stallPercentage: Float)

/** How steadily a drive streams consecutive reads. */
data class StreamingAnalysisResult(val classification: StreamingClassification, val metrics: StreamingMetrics?)
