package com.cyvonix.app.library

import android.content.Context
import com.cyvonix.core.output.TrackInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The music library: the FLAC files under the chosen folder, and the play history. */
class LibraryRepository(private val context: Context) {
    private val _onLibraryUpdated = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val onLibraryUpdated: SharedFlow<Unit> = _onLibraryUpdated

    suspend fun getLibrary(uriString: String): List<ArtistInfo> {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getTotalTracks(uriString: String): Int {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getRecentlyPlayedAlbums(uriString: String, limit: Int): List<Pair<ArtistInfo, AlbumInfo>> {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getListeningStatistics(uriString: String): ListeningStats {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getArtistThumbnailUrl(artistName: String, uriString: String?): String? {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getArtistBio(artistName: String, uriString: String?): String? {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getLatestRippedAlbums(uriString: String): List<RecentlyPlayedItem> {
        TODO("Library home screen from the chosen folder")
    }

    suspend fun getTracksForAlbum(albumId: Long, uriString: String?): List<TrackInfo> {
        TODO("Library home screen from the chosen folder")
    }

    fun normalizeArtistNameForSort(name: String): String {
        TODO("Library home screen from the chosen folder")
    }
}
