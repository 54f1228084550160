/*
 * Holds the app's shared UI state as read-only StateFlows over internal MutableStateFlows, which
 * helper functions in this package write. The init block launches long-lived collectors in
 * viewModelScope for drive status, disc lookup, artwork, rip progress, the library, recently
 * played items and playback position. Disc data moves from driveStatus through discLookupLoop into
 * discMetadata, and cdViewState turns it into the track list while the CD view is shown. Public
 * methods mostly start a coroutine on ioDispatcher and hand the work to a same-named function in
 * this package. A rip starts in startRip, which clears the completion state first, and
 * commitRippedAlbum rescans the folder and then shows the new album.
 */
package com.cyvonix.app.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cyvonix.app.library.AlbumInfo
import com.cyvonix.app.library.ArtistInfo
import com.cyvonix.app.library.CacheManager
import com.cyvonix.app.library.LibraryRepository
import com.cyvonix.app.library.ListeningStats
import com.cyvonix.app.library.RecentlyPlayedItem
import androidx.media3.session.MediaController
import com.cyvonix.app.player.PlayerRepository
import com.cyvonix.app.player.readEmbeddedLyrics
import com.cyvonix.app.ui.playAlbum as playAlbumBody
import com.cyvonix.app.ui.playNext as playNextBody
import com.cyvonix.app.ui.playTrack as playTrackBody
import com.cyvonix.app.ui.shuffleAndPlayArtist as shuffleAndPlayArtistBody
import com.cyvonix.app.usb.DeviceStateManager
import com.cyvonix.app.usb.DriveStatus
import com.cyvonix.app.usb.RipRepository
import com.cyvonix.app.usb.TrackRipState
import com.cyvonix.core.media.AppPlaybackPreferences
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.utils.AppLogger
import com.cyvonix.core.output.OutputDevice
import com.cyvonix.core.output.OutputRepository
import com.cyvonix.core.output.TrackInfo
import com.cyvonix.core.services.AccurateRipService
import com.cyvonix.core.services.ArtworkResolver
import com.cyvonix.core.services.LyricsRepository
import com.cyvonix.core.services.ResolvedArtwork
import com.cyvonix.core.utils.SettingsManager
import com.cyvonix.plugin.usbdac.UsbDacState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The app's shared state: library, playback, output devices, the drive and its rips. */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Tag names and values are kept as an ordered list of pairs, and clearTags sets the whole
     * state back to null.
     */
    data class TagsViewState(val filePath: String, val tags: List<Pair<String, String>>)

    /**
     * As a data class, two keys with the same release id compare equal.
     */
    data class LyricsFetchKey(val mbReleaseId: String)

    /**
     * All background work in this class goes through this one dispatcher, and it is internal so
     * other code in the module can use the same one.
     */
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    val settingsManager = SettingsManager(application)
    val libraryRepository = LibraryRepository(application)
    val cacheManager = CacheManager(application)
    val playerRepository = PlayerRepository(application)
    val outputRepository = OutputRepository(application, playerRepository)
    val lyricsRepository = LyricsRepository(application)
    val accurateRipService = AccurateRipService(application)
    val artworkResolver = ArtworkResolver(application)
    /**
     * RipRepository is referenced without a constructor call, so every AppViewModel shares the
     * same instance.
     */
    val ripRepository = RipRepository
    val playbackPreferences = AppPlaybackPreferences(application)

    // Library
    internal val _artists = MutableStateFlow<List<ArtistInfo>>(emptyList())
    /**
     * Public flows are read-only views of the internal mutable ones, so only code in this module
     * can write them.
     */
    val artists: StateFlow<List<ArtistInfo>> = _artists
    internal val _totalTracks = MutableStateFlow(0)
    val totalTracks: StateFlow<Int> = _totalTracks
    internal val _totalAlbumsCount = MutableStateFlow(0)
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery
    /**
     * filterArtists runs again whenever the artist list or the query changes; sharing starts
     * eagerly, with an empty list until the first result.
     */
    val filteredArtists: StateFlow<List<ArtistInfo>> = combine(_artists, _searchQuery, ::filterArtists)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    internal val _recentlyPlayedAlbums = MutableStateFlow<List<RecentlyPlayedItem>>(emptyList())
    val recentlyPlayedAlbums: StateFlow<List<RecentlyPlayedItem>> = _recentlyPlayedAlbums
    internal val _rediscoverAlbums = MutableStateFlow<List<Pair<ArtistInfo, AlbumInfo>>>(emptyList())
    val rediscoverAlbums: StateFlow<List<Pair<ArtistInfo, AlbumInfo>>> = _rediscoverAlbums
    internal val _latestRippedAlbums = MutableStateFlow<List<RecentlyPlayedItem>>(emptyList())
    val latestRippedAlbums: StateFlow<List<RecentlyPlayedItem>> = _latestRippedAlbums
    /**
     * Stays null until statistics are loaded, and AboutScreen shows zeros and empty lists in the
     * meantime.
     */
    internal val _listeningStats = MutableStateFlow<ListeningStats?>(null)
    val listeningStats: StateFlow<ListeningStats?> = _listeningStats
    private val _selectedArtist = MutableStateFlow<ArtistInfo?>(null)
    val selectedArtist: StateFlow<ArtistInfo?> = _selectedArtist
    internal val _selectedArtistThumbnail = MutableStateFlow<String?>(null)
    val selectedArtistThumbnail: StateFlow<String?> = _selectedArtistThumbnail
    internal val _selectedArtistBio = MutableStateFlow<String?>(null)
    val selectedArtistBio: StateFlow<String?> = _selectedArtistBio
    /**
     * Written by selectAlbum, with no public read-only view.
     */
    internal val _selectedAlbumId = MutableStateFlow<Long?>(null)
    internal val _trackListViewState = MutableStateFlow<TrackListViewState?>(null)
    val trackListViewState: StateFlow<TrackListViewState?> = _trackListViewState
    internal val _tagsViewState = MutableStateFlow<TagsViewState?>(null)
    val tagsViewState: StateFlow<TagsViewState?> = _tagsViewState

    // Playback
    internal val _playingTracks = MutableStateFlow<List<TrackInfo>>(emptyList())
    internal val _positionMs = MutableStateFlow(0L)
    val positionMs: StateFlow<Long> = _positionMs
    val isControllerReady: StateFlow<Boolean> = playerRepository.isConnected
    val isPlaying: StateFlow<Boolean> = playerRepository.isPlaying
    val currentMediaId: StateFlow<String?> = playerRepository.currentMediaId
    val currentQueueIndex: StateFlow<Int> = playerRepository.currentIndex
    /**
     * getOrNull gives null for an empty queue or an index outside it, such as -1, so the title
     * below becomes null and the artist becomes "".
     */
    private val currentItem = combine(playerRepository.queue, currentQueueIndex) { queue, index -> queue.getOrNull(index) }
    val currentTrackTitle: StateFlow<String?> = currentItem.map { it?.mediaMetadata?.title?.toString() }.eagerly(null)
    /**
     * orEmpty means the artist is never null; a missing item or missing tag gives "".
     */
    val currentTrackArtist: StateFlow<String> = currentItem.map { it?.mediaMetadata?.artist?.toString().orEmpty() }.eagerly("")
    val currentAlbumTitle: StateFlow<String?> = currentItem.map { it?.mediaMetadata?.albumTitle?.toString() }.eagerly(null)
    val upNextQueue: StateFlow<List<TrackInfo>> = TrackInfoMappingFlow(playerRepository.queue).eagerly(emptyList())
    @Suppress("UNCHECKED_CAST")
    val currentTrack: StateFlow<TrackInfo?> =
        combine(_playingTracks, currentMediaId, FindCurrentTrack(null) as suspend (List<TrackInfo>, String?) -> TrackInfo?).eagerly(null)
    @Suppress("UNCHECKED_CAST")
    val currentAlbum: StateFlow<AlbumInfo?> =
        combine(_artists, currentTrack, FindCurrentAlbum(null) as suspend (List<ArtistInfo>, TrackInfo?) -> AlbumInfo?).eagerly(null)
    val currentAlbumArtUri: StateFlow<Uri?> = currentAlbum.map { it?.artUri }.eagerly(null)
    /**
     * flowOn moves only the upstream map onto ioDispatcher, so embedded lyrics are read from the
     * track's file off the main thread each time the current track changes.
     */
    val lrcLines: StateFlow<List<LyricsLine>> =
        LyricsMappingFlow(currentTrack.map { readEmbeddedLyrics(it?.dataPath) }.flowOn(ioDispatcher)).eagerly(emptyList())
    /**
     * With no replay, a message emitted while nothing is collecting is lost.
     */
    internal val _uiEvent = MutableSharedFlow<String>()
    val uiEvent: SharedFlow<String> = _uiEvent

    // Output devices
    val availableDevices: StateFlow<List<OutputDevice>> = outputRepository.availableDevices
    val activeDevice: StateFlow<OutputDevice> = outputRepository.activeDevice
    val dacState: StateFlow<UsbDacState?> = outputRepository.dacState
    private val _showOutputSheet = MutableStateFlow(false)
    val showOutputSheet: StateFlow<Boolean> = _showOutputSheet
    val isDiscovering: StateFlow<Boolean> = outputRepository.isDiscovering
    val wiimVolume: StateFlow<Int> = outputRepository.wiimVolume
    /**
     * Kept so that reopening or closing the output sheet can cancel a discovery that is still
     * running.
     */
    private var discoveryJob: Job? = null
    internal val _trackFormatInfo = MutableStateFlow<String?>(null)
    val trackFormatInfo: StateFlow<String?> = _trackFormatInfo

    // Drive and rips
    val driveStatus: StateFlow<DriveStatus> = DeviceStateManager.driveStatus
    internal val _discMetadata = MutableStateFlow<DiscMetadata?>(null)
    val discMetadata: StateFlow<DiscMetadata?> = _discMetadata
    internal val _artwork = MutableStateFlow<ResolvedArtwork?>(null)
    val artwork: StateFlow<ResolvedArtwork?> = _artwork
    internal val _artworkBytes = MutableStateFlow<ByteArray?>(null)
    val artworkBytes: StateFlow<ByteArray?> = _artworkBytes
    internal val _isKeyDisc = MutableStateFlow(false)
    val isKeyDisc: StateFlow<Boolean> = _isKeyDisc
    internal val _ripStates = MutableStateFlow<Map<String, TrackRipState>>(emptyMap())
    val ripStates: StateFlow<Map<String, TrackRipState>> = _ripStates
    val isRipping: StateFlow<Boolean> = ripRepository.isRipping()
    /**
     * The initial value comes from the same function fed idle inputs, so the banner has a value
     * before the first combined emission.
     */
    val ripBannerState: StateFlow<RipBannerState> =
        combine(isRipping, ripStates, discMetadata, artworkBytes) { ripping, states, meta, art ->
            ripBannerStateAction(ripping, states, meta, art)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, ripBannerStateAction(false, emptyMap(), null, null))
    internal val _awaitingEjectToCommit = MutableStateFlow(false)
    val awaitingEjectToCommit: StateFlow<Boolean> = _awaitingEjectToCommit
    /**
     * startRip resets this flag, pendingCommitMeta and awaitingEjectToCommit before each rip.
     */
    var hasHandledRipCompletion = false
    var pendingCommitMeta: DiscMetadata? = null
    internal val _lyricsMap = MutableStateFlow<Map<Int, String?>>(emptyMap())
    var lastLyricsFetchKey: LyricsFetchKey? = null
    var lyricsFetchJob: Job? = null
    internal val _shareIntent = MutableSharedFlow<Intent>()
    val shareIntent: SharedFlow<Intent> = _shareIntent

    /**
     * Each collector runs in its own coroutine, so one that suspends forever in collect does not
     * hold up the others, and all are cancelled with viewModelScope.
     */
    init {
        viewModelScope.launch { driveStatusLoop() }
        viewModelScope.launch { collectDiscMetadata() }
        viewModelScope.launch { AppViewModelArtworkCollector(this@AppViewModel).run() }
        viewModelScope.launch { RipStateObserver(this@AppViewModel).observe() }
        viewModelScope.launch { libraryUpdateLoop() }
        viewModelScope.launch { RecentlyPlayedCollector(this@AppViewModel).collect() }
        viewModelScope.launch { PositionMsCollector(this@AppViewModel).collect() }
        viewModelScope.launch { trackDeviceLoop() }
        viewModelScope.launch {
            // setRepeatMode runs only after connect() returns, so the saved loop mode is applied
            // once the connection attempt is done.
            PlayerConnector(this@AppViewModel).connect()
            playerRepository.setRepeatMode(repeatModeOf(playbackPreferences.loopMode.value))
        }
        DeviceStateManager.start(application)
        viewModelScope.launch { discLookupLoop() }
        viewModelScope.launch {
            // While the CD view is shown, each change of drive status, metadata or artwork
            // rebuilds it; a library album on screen is left alone, and a null result clears the
            // view once the disc is gone.
            combine(driveStatus, discMetadata, artwork) { status, meta, art -> cdViewState(status, meta, art) }.collect { cd ->
                val shown = _trackListViewState.value
                if (shown?.isCdMode == true) _trackListViewState.value = cd
            }
        }
        outputRepository.refreshUsbDac()
        viewModelScope.launch {
            // The track and the playing flag are paired so outputRepository hears about a change
            // in either, and the call runs on ioDispatcher.
            combine(currentTrack, isPlaying) { track, playing -> track to playing }
                .collect { (track, playing) -> withContext(ioDispatcher) { outputRepository.onPlaybackChanged(track, playing) } }
        }
        // Cached home rows appear at once, before the rescan below; when nothing is cached the
        // rows keep their empty defaults.
        cacheManager.loadCachedLists()?.let {
            _recentlyPlayedAlbums.value = it.recently
            _rediscoverAlbums.value = it.rediscover
            _latestRippedAlbums.value = it.latestRipped
        }
        loadLibrary()
    }

    /** Rescans the chosen folder, if there is one. */
    fun loadLibrary() {
        // With no output folder nothing is scanned, and the library flows keep their current
        // values.
        val uri = settingsManager.outputFolderUri ?: return
        viewModelScope.launch(ioDispatcher) { loadLibraryBlock(uri) }
    }

    /** Reloads the home rows and counts from the chosen folder, if there is one. */
    suspend fun loadLibraryLists() {
        val uri = settingsManager.outputFolderUri ?: return
        // Hands off to the package-level loadLibraryLists overload, which takes the view model and
        // the folder uri.
        loadLibraryLists(this, uri)
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /** Opens a library album in the track list; its tracks load in the background. */
    fun selectAlbum(albumId: Long, title: String) {
        // The view is cleared before loading, so the previous album's tracks do not show while the
        // new ones load.
        _selectedAlbumId.value = albumId
        _trackListViewState.value = null
        viewModelScope.launch(ioDispatcher) { loadTracks(this@AppViewModel, albumId) }
    }

    /** Opens the artist screen for the named artist; the picture and bio load in the background. */
    fun selectArtist(artistName: String) {
        val artist = _artists.value.firstOrNull { it.name == artistName } ?: ArtistInfo(-1, artistName, emptyList())
        _selectedArtist.value = artist
        // The old picture and bio are cleared so the previous artist's details are not shown
        // during the load.
        _selectedArtistThumbnail.value = null
        _selectedArtistBio.value = null
        viewModelScope.launch(ioDispatcher) { loadArtistDetails(artist) }
    }

    /** Builds the track list of a library album: its tracks, cover and the artist's other albums. */
    suspend fun reloadTracksInternal(albumId: Long, artists: List<ArtistInfo>) {
        // If no artist owns the album the method returns without touching state; otherwise first()
        // below is sure to find it.
        val artist = artists.firstOrNull { a -> a.albums.any { it.id == albumId } } ?: return
        val album = artist.albums.first { it.id == albumId }
        val tracks = libraryRepository.getTracksForAlbum(albumId, settingsManager.outputFolderUri)
        // otherAlbums is the artist's album list with the opened album removed.
        _trackListViewState.value = TrackListViewState(
            title = album.title,
            artistName = artist.name,
            coverArtUrl = album.artUri?.toString(),
            tracks = tracks,
            isCdMode = false,
            otherAlbums = artist.albums - album
        )
    }

    fun loadTagsForTrack(track: TrackInfo) {
        viewModelScope.launch(ioDispatcher) { com.cyvonix.app.ui.loadTagsForTrack(this@AppViewModel, track) }
    }

    fun clearTags() {
        _tagsViewState.value = null
    }

    fun shuffleAndPlayArtist(artist: ArtistInfo) {
        viewModelScope.launch(ioDispatcher) { shuffleAndPlayArtistBody(artist) }
    }

    fun togglePlayPause() {
        if (isPlaying.value) playerRepository.pause() else playerRepository.play()
    }

    fun playAlbum(tracks: List<TrackInfo>) {
        // The list is set before playback starts, so currentTrack can match the player's media id
        // against these tracks.
        _playingTracks.value = tracks
        viewModelScope.launch { playAlbumBody(tracks) }
    }

    fun playTrack(tracks: List<TrackInfo>, index: Int) {
        _playingTracks.value = tracks
        viewModelScope.launch { playTrackBody(tracks, index) }
    }

    /** Puts the track right after the one playing and says so. */
    fun playNext(track: TrackInfo) {
        // The track goes to the end of _playingTracks while the player inserts it next, so the
        // order of _playingTracks does not follow the queue here.
        _playingTracks.value = _playingTracks.value + track
        playerRepository.insertNext(PlayerRepository.mediaItemOf(getApplication(), track))
        viewModelScope.launch { playNextBody() }
    }

    fun addToQueue(track: TrackInfo) {
        _playingTracks.value = _playingTracks.value + track
        playerRepository.append(PlayerRepository.mediaItemOf(getApplication(), track))
    }

    fun seekTo(ms: Long) {
        viewModelScope.launch { seekToAction(ms) }
    }

    fun seekToQueueIndex(index: Int) = playerRepository.seekToIndex(index)

    fun skipToNext() = playerRepository.skipToNext()

    fun skipToPrevious() = playerRepository.skipToPrevious()

    /** Moves a queue item; both indices are absolute queue positions. */
    fun commitQueueItemMove(from: Int, to: Int) = playerRepository.move(from, to)

    fun removeQueueItem(index: Int) = playerRepository.remove(index)

    /** Clears the queue but for the track playing. */
    fun clearQueue() = playerRepository.clearAllButCurrent()

    /** Pulls the player's position into positionMs. */
    fun updatePosition() = playerRepository.publishPosition()

    fun pollPosition() = updatePosition()

    /** Cycles the loop mode: off, repeat all, repeat one. */
    fun cycleLoopMode() {
        // The modes cycle OFF to REPEAT_ALL to REPEAT_ONE and back to OFF.
        val next = when (playbackPreferences.loopMode.value) {
            AppPlaybackPreferences.LoopMode.OFF -> AppPlaybackPreferences.LoopMode.REPEAT_ALL
            AppPlaybackPreferences.LoopMode.REPEAT_ALL -> AppPlaybackPreferences.LoopMode.REPEAT_ONE
            AppPlaybackPreferences.LoopMode.REPEAT_ONE -> AppPlaybackPreferences.LoopMode.OFF
        }
        // The stored preference and the player are updated together; at startup init applies the
        // stored mode once the player is connected.
        playbackPreferences.setLoopMode(next)
        playerRepository.setRepeatMode(repeatModeOf(next))
    }

    /**
     * Translates the app's loop mode into Media3's repeat constants.
     */
    private fun repeatModeOf(mode: AppPlaybackPreferences.LoopMode) = when (mode) {
        AppPlaybackPreferences.LoopMode.OFF -> MediaController.REPEAT_MODE_OFF
        AppPlaybackPreferences.LoopMode.REPEAT_ALL -> MediaController.REPEAT_MODE_ALL
        AppPlaybackPreferences.LoopMode.REPEAT_ONE -> MediaController.REPEAT_MODE_ONE
    }

    /**
     * Sharing starts at once in viewModelScope and lasts until the scope is cancelled; the initial
     * value holds until the first emission.
     */
    private fun <T> Flow<T>.eagerly(initial: T): StateFlow<T> = stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    /** Opens the output picker; the USB DAC is looked for and speakers are searched while it is open. */
    fun openOutputDeviceSheet() {
        _showOutputSheet.value = true
        outputRepository.refreshUsbDac()
        // The earlier discovery is cancelled first, so repeated opens do not run searches side by
        // side.
        discoveryJob?.cancel()
        discoveryJob = viewModelScope.launch(ioDispatcher) {
            // The volume is refreshed only after discovery returns, and never if the job is
            // cancelled first.
            outputRepository.discover()
            outputRepository.refreshVolume()
        }
    }

    fun closeOutputDeviceSheet() {
        _showOutputSheet.value = false
        // Closing stops any running discovery, including the volume refresh that would follow it.
        discoveryJob?.cancel()
    }

    fun setWiimVolume(vol: Int) {
        viewModelScope.launch(ioDispatcher) { outputRepository.setVolume(vol) }
    }

    fun selectOutputDevice(device: OutputDevice) {
        // The track and play state are read before launching, so the new device gets the state
        // from when it was chosen.
        val track = currentTrack.value
        val playing = isPlaying.value
        viewModelScope.launch(ioDispatcher) { outputRepository.select(device, track, playing) }
    }

    /** Looks each disc up once when it is ready; the metadata is gone with the disc. */
    private suspend fun discLookupLoop() {
        // lookedUp holds the TOC last looked up, so repeated DiscReady emissions for the same disc
        // do not repeat the lookup; any other status resets it, and the same disc inserted again
        // is looked up again.
        var lookedUp: DiscToc? = null
        // collect handles one status at a time, so a new status waits until both lookups for the
        // current disc finish.
        driveStatus.collect { status ->
            val toc = (status as? DriveStatus.DiscReady)?.toc
            if (toc == null) {
                lookedUp = null
                _discMetadata.value = null
                _isKeyDisc.value = false
            } else if (toc != lookedUp) {
                lookedUp = toc
                // A failed lookup is logged and leaves the metadata null, and the key-disc check
                // below still runs.
                _discMetadata.value = withContext(ioDispatcher) {
                    runCatching { AppViewModelDiscLookup(getApplication())(toc) }
                        .onFailure { AppLogger.w("AppViewModel", "Disc lookup failed: ${it.message}") }.getOrNull()
                }
                withContext(ioDispatcher) {
                    // A failure of the key-disc check is logged and swallowed, so the loop keeps
                    // collecting.
                    runCatching { KeyDiscCheck(this@AppViewModel, status).checkKeyDisc() }
                        .onFailure { AppLogger.w("AppViewModel", "AccurateRip lookup failed: ${it.message}") }
                }
            }
        }
    }

    /** The disc in the drive as an album: MusicBrainz's names when it knows the disc, else numbered tracks. */
    private fun cdViewState(status: DriveStatus, meta: DiscMetadata?, art: ResolvedArtwork?): TrackListViewState? {
        // Returns null unless a disc is ready, and a null view state clears the track list.
        val toc = (status as? DriveStatus.DiscReady)?.toc ?: return null
        val artist = meta?.artistName ?: "Unknown Artist"
        val album = meta?.albumTitle ?: "Unknown Album"
        // Only audio tracks are listed, and MusicBrainz titles are matched by position among audio
        // tracks, not by track number.
        val audio = toc.tracks.filter { it.isAudio }
        val tracks = audio.mapIndexed { i, track ->
            val end = audio.getOrNull(i + 1)?.lba ?: toc.effectiveAudioLeadOutLba
            // The duration converts sectors at 75 per second: 150 sectors give 150 × 1000 / 75 =
            // 2000 ms. A track with no title shows as "Track 3" and so on.
            TrackInfo(
                track.trackNumber.toLong(), meta?.trackTitles?.getOrNull(i) ?: "Track ${track.trackNumber}", artist, album,
                (end - track.lba) * 1000L / 75, track.trackNumber, null, null, -1
            )
        }
        return TrackListViewState(album, artist, art?.url, tracks, isCdMode = true)
    }

    /** Opens the disc in the drive in the track list. */
    fun showDisc() {
        // Builds the view from the current values; later changes reach it through init's collector
        // because isCdMode is true.
        _trackListViewState.value = cdViewState(driveStatus.value, discMetadata.value, artwork.value)
    }

    fun ejectDrive() {
        viewModelScope.launch(ioDispatcher, block = ejectDriveBlock)
    }

    /** Rips the disc in the drive into the chosen folder, or queues its tracks while a rip runs. */
    fun startRip() {
        // startRip does nothing unless a disc is ready, a folder is chosen and disc metadata is
        // loaded.
        val toc = (driveStatus.value as? DriveStatus.DiscReady)?.toc ?: return
        val uri = settingsManager.outputFolderUri ?: return
        val meta = discMetadata.value ?: return
        // Completion state from the last rip is cleared before the new rip starts.
        hasHandledRipCompletion = false
        _awaitingEjectToCommit.value = false
        pendingCommitMeta = null
        viewModelScope.launch(ioDispatcher) { startRipBody(toc, uri, meta) }
    }

    /** Stops the rip; both callers eject the drive themselves, so the service never does. */
    fun cancelRip(ejectOnCancel: Boolean) {
        ripRepository.cancel()
    }

    /** Rips one track of the disc again, or queues it while a rip runs. */
    fun rescanTrack(trackNumber: Int) {
        val toc = (driveStatus.value as? DriveStatus.DiscReady)?.toc ?: return
        val meta = discMetadata.value ?: return
        viewModelScope.launch(ioDispatcher) { rescanTrackAction(toc, trackNumber, meta) }
    }

    /** Opens the share sheet with the track's rip report. */
    fun shareRipInfo(trackNumber: Int) {
        // Rip states are keyed by the track number as a string, and a track with no state shares
        // nothing.
        val state = _ripStates.value[trackNumber.toString()] ?: return
        val report = ripReport(discMetadata.value, trackNumber, state)
        // The report's first line becomes the share subject, and the full report becomes the body.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, report.lineSequence().first())
            .putExtra(Intent.EXTRA_TEXT, report)
        viewModelScope.launch { shareRipInfo(intent) }
    }

    /** Puts a finished rip into the library: rescans the folder, then shows the album from the library. */
    suspend fun commitRippedAlbum(meta: DiscMetadata, outputUri: String) {
        loadLibraryBlock(outputUri)
        val artists = _artists.value
        // The album is matched by exact artist name and exact album title; if either is missing
        // after the rescan, nothing is shown.
        val album = artists.firstOrNull { it.name == meta.artistName }?.albums?.firstOrNull { it.title == meta.albumTitle } ?: return
        // Reloading the tracks and then clearing the rip state both run on the main thread, in
        // that order.
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, CommitRippedAlbumReloadTracks(this, album, artists, null) as suspend CoroutineScope.() -> Unit)
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, CommitRippedAlbumClearState(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
