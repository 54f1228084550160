/*
 * Wraps a flow of nullable LRC text so that each upstream value is parsed into lyric lines and
 * sent downstream, with null becoming an empty list.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.player.parseLrc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LyricsMappingFlow(
    private val source: Flow<String?>
) : Flow<List<LyricsLine>> {

    override suspend fun collect(
        collector: FlowCollector<List<LyricsLine>>
    ) {
        // Each call to collect starts its own collection of the source and wraps the caller's
        // collector.
        source.collect(
            LyricsCollector(collector)
        )
    }

    private class LyricsCollector(
        private val downstream: FlowCollector<List<LyricsLine>>
    ) : FlowCollector<String?> {

        override suspend fun emit(value: String?) {
            val lines =
                if (value != null) {
                    parseLrc(value)
                } else {
                    emptyList()
                }

            downstream.emit(lines)
        }
    }
}
