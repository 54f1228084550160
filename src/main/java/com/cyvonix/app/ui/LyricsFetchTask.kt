/*
 * Fetches lyrics for each titled track on a disc, with no more than two requests in flight, and
 * publishes them as a map keyed by track number. Each track's duration comes from the sectors
 * between its start and the next track's start. On success the view model's lyrics state and last
 * fetch key are replaced. Other failures are only logged.
 */
package com.cyvonix.app.ui

import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.utils.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class LyricsFetchTask(
    private val model: AppViewModel,
    private val currentKey: AppViewModel.LyricsFetchKey,
    private val toc: DiscToc,
    private val metadata: DiscMetadata
) {
    suspend operator fun invoke() {
        try {
            // At most two lyrics requests run at the same time.
            val semaphore = Semaphore(2)
            // Inside coroutineScope, one failing fetch cancels the others and reaches the catch,
            // so a partial map is never published.
            val fetchedLyricsMap = coroutineScope {
                val jobs = toc.tracks.mapIndexed { index, track ->
                    async {
                        // A track with no title at its index yields null, and filterNotNull drops
                        // it.
                        val title = metadata.trackTitles.getOrNull(index) ?: return@async null
                        // The last track ends at the audio lead-out. For example, 22050 sectors ×
                        // 588 / 44100 = 294 seconds.
                        val nextLba = toc.tracks.getOrNull(index + 1)?.lba ?: toc.effectiveAudioLeadOutLba
                        // A CD sector holds 588 sample frames at 44.1 kHz.
                        val trackDurationSeconds = (nextLba - track.lba).toDouble() * 588.0 / 44100.0
                        
                        semaphore.withPermit {
                            track.trackNumber to model.lyricsRepository.fetch(
                                metadata.artistName,
                                metadata.albumTitle,
                                title,
                                track.trackNumber,
                                metadata.mbReleaseId,
                                trackDurationSeconds
                            )
                        }
                    }
                }
                val results = jobs.awaitAll()
                // If two tracks share a track number, toMap keeps the later one.
                results.filterNotNull().toMap()
            }
            model._lyricsMap.value = fetchedLyricsMap
            model.lastLyricsFetchKey = currentKey
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e("AppViewModel", "Failed to fetch lyrics: ${e.message}")
        }
    }
}
