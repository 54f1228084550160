/*
 * Builds the music library by walking a folder for FLAC files, reading their tags with
 * jaudiotagger and grouping the tracks into artists and albums. It answers the home and statistics
 * screens from that scan and from PlayHistory. Each folder Uri keeps its last scan in memory, and
 * each file's read is kept by path and modification time, so a rescan re-reads only changed files.
 * onLibraryUpdated fires when a rescan changes the track list. Covers are copied into the cache
 * directory under the album id, and artist pictures and biographies come from the configured
 * artist-info service, kept per name.
 */
package com.cyvonix.app.library

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.cyvonix.core.output.TrackInfo
import com.cyvonix.core.utils.AppLogger
import com.cyvonix.core.utils.SettingsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import org.jaudiotagger.audio.AudioFileIO
import com.cyvonix.app.usb.ACCURATERIP_FIELD
import com.cyvonix.app.usb.ACCURATERIP_VERIFIED
import org.jaudiotagger.tag.FieldKey
import org.json.JSONObject
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger

/** The music library: the FLAC files under the chosen folder, and the play history. */
class LibraryRepository(private val context: Context) {
    /**
     * The one extra buffer slot lets scan's tryEmit succeed without suspending while a collector
     * is busy; further signals while that slot is full are dropped.
     */
    private val _onLibraryUpdated = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val onLibraryUpdated: SharedFlow<Unit> = _onLibraryUpdated

    private val settings = SettingsManager(context)
    private val history = PlayHistory(context)

    /** One scanned file: its track, the album it belongs to and when it was written. */
    private data class ScannedTrack(val track: TrackInfo, val albumArtist: String, val modified: Long, val file: File)

    /**
     * Keyed by file path: the lastModified seen at the last read and its result, where null marks
     * a file whose tags failed, so it is not retried until the file changes.
     */
    private val fileCache = ConcurrentHashMap<String, Pair<Long, ScannedTrack?>>()
    /**
     * The last full scan per folder Uri string; tracksOf reuses it, and only getLibrary forces a
     * new scan.
     */
    private val scans = ConcurrentHashMap<String, List<ScannedTrack>>()
    /**
     * Artist name to (thumbnail URL, biography). Only successful lookups are stored, so a failed
     * one is tried again on the next request.
     */
    private val artistInfo = ConcurrentHashMap<String, Pair<String?, String?>>()

    init {
        // Switches off jaudiotagger's java.util.logging logger for the whole process, not just for
        // this instance.
        Logger.getLogger("org.jaudiotagger").level = Level.OFF
    }

    /**
     * Always rescans the folder, unlike the other getters, which reuse the stored scan when there
     * is one.
     */
    suspend fun getLibrary(uriString: String): List<ArtistInfo> = artistsOf(scan(uriString))

    /** The artists of scanned tracks, each with its albums, sorted by name. */
    private fun artistsOf(tracks: List<ScannedTrack>): List<ArtistInfo> =
        tracks.groupBy { it.albumArtist }.map { (artist, artistTracks) ->
            val albums = artistTracks.groupBy { it.track.albumId }.map { (albumId, albumTracks) ->
                AlbumInfo(albumId, albumTracks.first().track.album, albumArt(albumId, albumTracks))
            }.sortedBy { it.title.lowercase() }
            // Groups are by the exact album-artist name, but the id hashes the normalized name, so
            // "The Beatles" and "beatles" become two entries sharing one id.
            ArtistInfo(stableId(normalizeArtistNameForSort(artist)), artist, albums)
        }.sortedWith(ArtistNameComparator(this))

    suspend fun getTotalTracks(uriString: String): Int = tracksOf(uriString).size

    /** The albums of the latest plays, newest first, each once. */
    suspend fun getRecentlyPlayedAlbums(uriString: String, limit: Int): List<Pair<ArtistInfo, AlbumInfo>> {
        // Album id to its artist and album; plays whose album is no longer in the library find no
        // entry and are dropped by mapNotNull.
        val byAlbum = artistsOf(tracksOf(uriString)).flatMap { artist -> artist.albums.map { it.id to (artist to it) } }.toMap()
        // Newest first, then distinctBy keeps each album's latest play: plays of albums A, B, A
        // (oldest first) give A then B.
        return history.read().sortedByDescending { it.playedAt }
            .mapNotNull { byAlbum[it.albumId] }
            .distinctBy { it.second.id }
            .take(limit)
    }

    /** Time listened and the most played songs, all time, this month and this year. */
    suspend fun getListeningStatistics(uriString: String): ListeningStats {
        val plays = history.read()
        // Years and months are compared in the device's default calendar and time zone.
        val now = Calendar.getInstance()
        fun Long.calendar() = Calendar.getInstance().apply { timeInMillis = this@calendar }
        val thisYear = plays.filter { it.playedAt.calendar().get(Calendar.YEAR) == now.get(Calendar.YEAR) }
        // The month is checked only within this year's plays, since Calendar.MONTH alone would
        // also match the same month of earlier years.
        val thisMonth = thisYear.filter { it.playedAt.calendar().get(Calendar.MONTH) == now.get(Calendar.MONTH) }
        // associateBy keeps the last entry per key, and history reads oldest first, so each song's
        // album and title come from its latest play.
        val latestBySong = plays.associateBy { it.title to it.artist }
        // These lists key songs by title and artist, so one song in two files counts once; ties
        // keep the order in which songs were first played, since the counts keep insertion order
        // and the sort is stable.
        fun topOf(records: List<PlayRecord>, comparator: Comparator<Map.Entry<Pair<String, String>, Int>>) =
            records.groupingBy { it.title to it.artist }.eachCount().entries.sortedWith(comparator).take(5)
                .map { (song, count) -> latestBySong.getValue(song).let { TopSong(it.title, it.artist, it.albumId, it.albumTitle, count) } }
        val latestById = plays.associateBy { it.trackId.toString() }
        // The all-time list keys by trackId instead: plays of ids 7, 9, 7 give 7 with count 2,
        // then 9 with 1, at most five entries.
        val allTime = plays.groupingBy { it.trackId.toString() }.eachCount().entries.sortedWith(TrackPlayCountComparator()).take(5)
            .map { (id, count) -> latestById.getValue(id).let { TopSong(it.title, it.artist, it.albumId, it.albumTitle, count) } }
        return ListeningStats(
            totalTimeListenedMs = plays.sumOf { it.listenedMs },
            topSongsAllTime = allTime,
            topSongsThisMonth = topOf(thisMonth, MonthSongCountComparator()),
            topSongsThisYear = topOf(thisYear, YearSongCountComparator()),
        )
    }

    /**
     * Both getters share lookUpArtist, so once one succeeds for a name the other is answered from
     * the cache without a call.
     */
    suspend fun getArtistThumbnailUrl(artistName: String, uriString: String?): String? = lookUpArtist(artistName).first

    suspend fun getArtistBio(artistName: String, uriString: String?): String? = lookUpArtist(artistName).second

    /** The newest ripped albums first, by when their files were written. */
    suspend fun getLatestRippedAlbums(uriString: String): List<RecentlyPlayedItem> {
        val tracks = tracksOf(uriString)
        // Each album's time is its most recently written track, e.g. files written at 100 and 250
        // rank the album at 250.
        val newest = tracks.groupBy { it.track.albumId }.mapValues { (_, t) -> t.maxOf { it.modified } }
        val albums = artistsOf(tracks).flatMap { it.albums }
        // At most ten albums, newest first.
        return albums.sortedByDescending { newest[it.id] ?: 0L }.take(10).map { RecentlyPlayedItem.AlbumItem(it) }
    }

    suspend fun getTracksForAlbum(albumId: Long, uriString: String?): List<TrackInfo> {
        // A null folder gives no tracks rather than an error.
        val uri = uriString ?: return emptyList()
        // Tracks without a disc number sort as disc 1, then by track number, where a missing or
        // unreadable number is 0 and so comes first.
        return tracksOf(uri).map { it.track }.filter { it.albumId == albumId }
            .sortedWith(compareBy<TrackInfo>({ it.discNumber ?: 1 }, { it.trackNumber }))
    }

    /** The sort key of an artist: case and a leading "The" are ignored, so names that normalize alike tie. */
    fun normalizeArtistNameForSort(name: String): String = name.trim().lowercase().removePrefix("the ").trim()

    /**
     * Scans only when this folder has no stored scan yet.
     */
    private suspend fun tracksOf(uriString: String): List<ScannedTrack> = scans[uriString] ?: scan(uriString)

    /** Reads the tags of every FLAC file under the folder; unchanged files are not read again. */
    private suspend fun scan(uriString: String): List<ScannedTrack> = withContext(Dispatchers.IO) {
        // A Uri that folderOf can't map gives an empty list, which still replaces the stored scan.
        val root = folderOf(uriString)
        val files = root?.walkTopDown()?.filter { it.isFile && it.extension.equals("flac", ignoreCase = true) }?.toList().orEmpty()
        // Sorting by path fixes the order of tracks, so two scans of the same files compare equal
        // at the check below.
        val tracks = files.sortedBy { it.path }.mapNotNull { file ->
            val cached = fileCache[file.path]
            // A stored result is reused only when lastModified matches exactly; a stored null
            // keeps the file skipped.
            if (cached != null && cached.first == file.lastModified()) cached.second
            else readTrack(file).also { fileCache[file.path] = file.lastModified() to it }
        }
        val previous = scans.put(uriString, tracks)
        // Fires only on a rescan whose tracks differ from the stored ones; the first scan of a
        // folder sends no signal.
        if (previous != null && previous.map { it.track } != tracks.map { it.track }) _onLibraryUpdated.tryEmit(Unit)
        tracks
    }

    private fun readTrack(file: File): ScannedTrack? = try {
        val audio = AudioFileIO.read(file)
        val tag = audio.tag
        // Blank tag values count as missing, so the fallbacks below apply to them too.
        fun field(key: FieldKey) = tag?.getFirst(key)?.takeIf { it.isNotBlank() }
        val artist = field(FieldKey.ARTIST) ?: "Unknown Artist"
        val albumArtist = field(FieldKey.ALBUM_ARTIST) ?: artist
        // With no album tag, the parent folder's name is used as the album.
        val album = field(FieldKey.ALBUM) ?: file.parentFile?.name ?: "Unknown Album"
        // Hashes the normalized album artist and the lowercased title joined by a NUL, so the two
        // parts can't run together; the same album in two folders merges into one.
        val albumId = stableId("${normalizeArtistNameForSort(albumArtist)}\u0000${album.lowercase()}")
        // A track tag of "3/12" gives trackNumber 3, a missing one 0; duration is the header's
        // seconds times 1000, so 241.5 s becomes 241500 ms.
        val track = TrackInfo(
            id = stableId(file.path),
            title = field(FieldKey.TITLE) ?: file.nameWithoutExtension,
            artist = artist,
            album = album,
            duration = (audio.audioHeader.preciseTrackLength * 1000).toLong(),
            trackNumber = field(FieldKey.TRACK)?.substringBefore('/')?.trim()?.toIntOrNull() ?: 0,
            dataPath = file.path,
            discNumber = field(FieldKey.DISC_NO)?.substringBefore('/')?.trim()?.toIntOrNull(),
            albumId = albumId,
            isAccurateRipVerified = tag?.getFirst(ACCURATERIP_FIELD) == ACCURATERIP_VERIFIED,
        )
        // The modified time kept here is what getLatestRippedAlbums ranks albums by.
        ScannedTrack(track, albumArtist, file.lastModified(), file)
    } catch (e: Exception) {
        // Any failure skips the file; scan stores the null, so the file is not read again until it
        // changes.
        AppLogger.w("LibraryRepository", "Skipped ${file.path}: ${e.message}")
        null
    }

    /**
     * The album's cover as a file named after the album id (the player reads the id back from the Uri's last
     * segment): a cover image in the album's folder, else the picture embedded in its first track.
     */
    private fun albumArt(albumId: Long, tracks: List<ScannedTrack>): Uri? {
        // A cover once written is kept; a later change to the folder's image is not picked up
        // while this file exists.
        val target = File(context.cacheDir, "albumart/$albumId")
        if (!target.exists()) {
            val folder = tracks.first().file.parentFile
            // The first of these names that exists wins, then the first track's embedded picture;
            // with neither, nothing is written and the album has no art.
            val bytes = listOf("cover.jpg", "cover.png", "folder.jpg", "front.jpg").map { File(folder, it) }
                .firstOrNull { it.isFile }?.readBytes()
                ?: runCatching { AudioFileIO.read(tracks.first().file).tag?.firstArtwork?.binaryData }.getOrNull()
                ?: return null
            target.parentFile?.mkdirs()
            target.writeBytes(bytes)
        }
        // The same file Uri that mediaItemOf uses, so the player and the library point at one
        // cover.
        return albumArtUri(context, albumId)
    }

    /** The artist's picture URL and biography from the artist-info service, asked once per artist. */
    private suspend fun lookUpArtist(artistName: String): Pair<String?, String?> {
        // Cached answers return without a network call.
        artistInfo[artistName]?.let { return it }
        return withContext(Dispatchers.IO) {
            try {
                // The name is URL-encoded, so spaces and symbols don't break the query.
                val url = "${settings.artistInfoBaseUrl}/search.php?s=${URLEncoder.encode(artistName, "UTF-8")}"
                val artist = JSONObject(URL(url).readText()).optJSONArray("artists")?.optJSONObject(0)
                // Only the first entry of the artists array is used; blank fields become null.
                val info = artist?.optString("strArtistThumb")?.ifBlank { null } to artist?.optString("strBiographyEN")?.ifBlank { null }
                artistInfo[artistName] = info
                info
            } catch (e: Exception) {
                AppLogger.w("LibraryRepository", "Artist info for $artistName failed: ${e.message}")
                // A failure gives two nulls and is not cached.
                null to null
            }
        }
    }

    /**
     * Masks the 32-bit hash into a non-negative Long: a hash of -1 becomes 4294967295, and the
     * same key gives the same id on every run.
     */
    private fun stableId(key: String): Long = key.hashCode().toLong() and 0xFFFFFFFFL

    companion object {
        /** Where an album's cover is kept: a file named after the album id. */
        fun albumArtUri(context: Context, albumId: Long): Uri = Uri.fromFile(File(context.cacheDir, "albumart/$albumId"))

        /** The folder behind the picker's tree Uri: a file Uri, or a tree on the primary shared storage. */
        fun folderOf(uriString: String): File? {
            val uri = Uri.parse(uriString)
            if (uri.scheme == "file") return uri.path?.let(::File)
            // The tree id is the segment after "tree"; a Uri without that shape gives null.
            val treeId = uri.pathSegments.let { if (it.size >= 2 && it[0] == "tree") it[1] else null } ?: return null
            // A tree id of "primary:Music/Rips" becomes Music/Rips under external storage, and
            // "primary" alone the storage root; any other volume gives null.
            val (volume, path) = treeId.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            return if (volume == "primary") File(Environment.getExternalStorageDirectory(), path) else null
        }
    }
}
