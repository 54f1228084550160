/*
 * Converts each list of media items from the source into a list of track-info objects of the same
 * size and order, filling absent metadata with fixed defaults. Collecting this flow collects the
 * source once and forwards one mapped list per upstream list, so an empty list maps to an empty
 * list.
 */
package com.cyvonix.app.ui

import androidx.media3.common.MediaItem
import com.cyvonix.core.output.TrackInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TrackInfoMappingFlow(
    private val source: Flow<List<MediaItem>>
) : Flow<List<TrackInfo>> {

    override suspend fun collect(
        collector: FlowCollector<List<TrackInfo>>
    ) {
        source.collect(
            TrackInfoCollector(collector)
        )
    }

    private class TrackInfoCollector(
        private val downstream: FlowCollector<List<TrackInfo>>
    ) : FlowCollector<List<MediaItem>> {

        override suspend fun emit(value: List<MediaItem>) {
            // Each item maps to one TrackInfo, and a media id that does not parse as a Long, such
            // as abc, gives -1.
            val infos =
                value.map { item ->

                    val id =
                        item.mediaId.toLongOrNull() ?: -1L

                    val title =
                        item.mediaMetadata.title
                            ?.toString()
                            ?: "Unknown"

                    val artist =
                        item.mediaMetadata.artist
                            ?.toString()
                            ?: "Unknown Artist"

                    val album =
                        item.mediaMetadata.albumTitle
                            ?.toString()
                            ?: "Unknown Album"

                    val trackNumber =
                        item.mediaMetadata.trackNumber ?: 0

                    // Duration comes from the extras bundle under a fixed key: missing extras give
                    // 0, and Bundle.getLong also returns 0 when the key is absent.
                    val duration =
                        item.mediaMetadata.extras
                            ?.getLong("track_duration_ms")
                            ?: 0L

                    // An artwork URI whose last path segment is numeric, such as one ending in
                    // /42, gives 42, while any other ending or no URI gives -1.
                    val artworkId =
                        item.mediaMetadata.artworkUri
                            ?.lastPathSegment
                            ?.toLongOrNull() ?: -1L

                    // The two values after the track number are passed as null explicitly
                    TrackInfo(
                        id,
                        title,
                        artist,
                        album,
                        duration,
                        trackNumber,
                        null,
                        null,
                        artworkId
                    )
                }

            downstream.emit(infos)
        }
    }
}
