/*
 * Runs a rip as a foreground service: onStartCommand takes RipRepository's pending parameters, and
 * on an IO coroutine DiscRipper profiles the drive, picks a read mode and rips the listed tracks,
 * then tracks queued meanwhile, until none remain or a stop is asked for. For each track
 * SecureReader re-reads chunks until two reads agree, the PCM's AccurateRip sums are compared with
 * the expected ones, and the audio is encoded to FLAC, tagged and copied into the album folder.
 * Track states flow back through RipRepository.
 */
package com.cyvonix.app.usb

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.cyvonix.app.ripping.capability.DefaultDriveProfiler
import com.cyvonix.app.ripping.capability.DriveProfile
import com.cyvonix.app.ripping.logging.RipLogEvent
import com.cyvonix.app.ripping.logging.RipMode
import com.cyvonix.app.ripping.paranoia.cache.DefaultDriveCacheAnalyzer
import com.cyvonix.app.ripping.paranoia.cache.ReadAttempt
import com.cyvonix.app.ripping.paranoia.strategy.ChunkReductionPolicy
import com.cyvonix.core.services.AccurateRipTrackMetadata
import com.cyvonix.core.services.AccurateRipVerifier
import com.cyvonix.core.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.sourceforge.javaflacencoder.FLACEncoder
import net.sourceforge.javaflacencoder.FLACFileOutputStream
import net.sourceforge.javaflacencoder.StreamConfiguration
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.flac.FlacTag
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** The foreground service that rips the pending disc, then the tracks queued meanwhile. */
class RipService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Taking the parameters clears them, so a start with nothing pending stops at once without
        // a second rip.
        val params = RipRepository.takePendingRipParameters()
        if (params == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        startForeground(NOTIFICATION_ID, notification(intent?.getStringExtra("extra_artist"), intent?.getStringExtra("extra_album")))
        scope.launch {
            // Stays CANCELLED if run throws something other than IOException, so finish still
            // marks unfinished tracks and the service stops.
            var unfinished = RipStatus.CANCELLED
            try {
                unfinished = DiscRipper(this@RipService, params).run()
            } finally {
                RipRepository.finish(unfinished)
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    private fun notification(artist: String?, album: String?): Notification {
        getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Ripping", NotificationManager.IMPORTANCE_LOW))
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("Ripping ${album.orEmpty()}")
            .setContentText(artist.orEmpty())
            .setOngoing(true)
            .build()
    }

    private companion object {
        const val CHANNEL_ID = "rip"
        const val NOTIFICATION_ID = 1
    }
}

/** The tag a rip leaves on a track AccurateRip verified, which the library shows as the verified badge. */
internal const val ACCURATERIP_FIELD = "ACCURATERIP"
internal const val ACCURATERIP_VERIFIED = "VERIFIED"

/** AccurateRip's verdict: verified when a pressing's sum is the track's v1 or v2 sum, unverified when it has none. */
internal fun ripStatusOf(v1: Long, v2: Long, expected: List<AccurateRipTrackMetadata>): RipStatus = when {
    // An entry holds one sum in crcV1, compared with both the v1 and the v2 result; with no
    // pressing matching, the track is WARNING.
    expected.isEmpty() -> RipStatus.UNVERIFIED
    expected.any { it.crcV1 == v1 || it.crcV1 == v2 } -> RipStatus.SUCCESS
    else -> RipStatus.WARNING
}

/**
 * Rips the tracks of one job: the drive is profiled first, then each track is read with the drive's offset, every
 * chunk twice (see [SecureReader]), checked against AccurateRip and written as a tagged FLAC file.
 */
internal class DiscRipper(private val context: Context, private val p: RipParameters) {
    /**
     * Data tracks are dropped, so positions in this list, not track numbers, index the AccurateRip
     * sums and the titles.
     */
    private val audio = p.toc.tracks.filter { it.isAudio }
    private val verifier = AccurateRipVerifier()

    /** Rips until the tracks and the queue are done or a stop is asked for; returns what unfinished tracks become. */
    fun run(): RipStatus {
        val tracks = ArrayDeque(p.tracksToRip)
        val info = (DeviceStateManager.driveStatus.value as? DriveStatus.DiscReady)?.info
        // Falls back to 0 when the drive is not in DiscReady or has no saved calibration.
        val offset = info?.let { DriveOffsetRepository(context).getCalibratedOffset(it.vendor, it.model) } ?: 0
        return try {
            val dirs = setupOutputDirectory(context, p.outputFolderUri, p.meta.artistName, p.meta.albumTitle)
            UsbReadSession.open().use { session ->
                val sessionLog = mutableListOf<RipLogEvent>()
                val profile = profileDrive(session, info ?: DriveInfo("", "", ""), audio.first().lba, sessionLog)
                val mode = if (profile.likelyCachesAudio) RipMode.CACHE_DEFEATING else RipMode.SECURE
                sessionLog.add(0, RipLogEvent.SessionStarted(mode, tracks.toList(), offset).also(::trace))
                val reader = SecureReader(session, p.toc.leadOutLba, profile.preferredReadSize, mode)
                while (!RipRepository.cancelRequested) {
                    // Explicit tracks go first, then tracks queued during the rip; a stop is seen
                    // between tracks here and inside readTrack.
                    val n = tracks.removeFirstOrNull() ?: RipRepository.nextQueuedTrack() ?: break
                    // Each track starts from its own copy of the session log, so one track's
                    // events do not appear in the next.
                    ripTrack(n, reader, offset, dirs, sessionLog.toMutableList())
                }
                trace(RipLogEvent.SessionCompleted(RipRepository.cancelRequested))
            }
            // A normal end returns CANCELLED too: finish only changes tracks still PENDING or
            // RIPPING, such as ones left after a stop.
            RipStatus.CANCELLED
        } catch (e: IOException) {
            AppLogger.e("RipService", "Rip failed: ${e.message}")
            // An IOException from setup, the session or profiling makes the remaining tracks
            // ERROR.
            RipStatus.ERROR
        }
    }

    /** Times repeated reads of one window for the cache analyzer, and builds the drive's profile from it. */
    private fun profileDrive(session: UsbReadSession, info: DriveInfo, lba: Int, log: MutableList<RipLogEvent>): DriveProfile {
        val attempts = mutableListOf<ReadAttempt>()
        var previous: ByteArray? = null
        repeat(PROBE_READS) {
            val start = System.nanoTime()
            val data = session.readSectors(lba, PROBE_SECTORS)
            // Records the time in milliseconds and whether the data equals the read before; the
            // first attempt never matches.
            attempts += ReadAttempt(lba, lba + PROBE_SECTORS, (System.nanoTime() - start) / 1e6, data != null && data.contentEquals(previous))
            previous = data
        }
        val cache = DefaultDriveCacheAnalyzer().analyze(attempts)
        val profile = DefaultDriveProfiler().buildProfile(info, cache, null, null)
        log += RipLogEvent.DriveAnalysisCompleted(cache, profile).also(::trace)
        return profile
    }

    private fun ripTrack(n: Int, reader: SecureReader, offset: Int, dirs: OutputDirs, log: MutableList<RipLogEvent>) {
        val index = audio.indexOfFirst { it.trackNumber == n }
        val start = audio[index].lba
        // The last audio track runs to effectiveAudioLeadOutLba, not to the lead-out that limits
        // the reader.
        val end = audio.getOrNull(index + 1)?.lba ?: p.toc.effectiveAudioLeadOutLba
        log += RipLogEvent.TrackStarted(n, start, end - start).also(::trace)
        RipRepository.setTrackState(n, TrackRipState(RipStatus.RIPPING, 0f, log.toList()))
        val status = try {
            // Reading progress tops out at 95%; the state reaches 1f only after the checksum and
            // file write.
            val pcm = reader.readTrack(start, end, offset, log) { RipRepository.setTrackState(n, TrackRipState(RipStatus.RIPPING, it * 0.95f, log.toList())) }
                ?: return RipRepository.setTrackState(n, TrackRipState(RipStatus.CANCELLED, 0f, log.toList()))
            // 588 stereo samples per sector: a 20-sector track gives 11760 samples; the flags mark
            // the disc's first and last audio track.
            val sums = verifier.computeChecksumChunk(pcm, 1, (end - start) * 588L, index == 0, index == audio.lastIndex)
            val v1 = verifier.finaliseChecksum(sums.partialChecksum)
            val v2 = verifier.finaliseChecksum(sums.partialChecksumV2)
            // Looked up by position plus one; sets lacking this track are dropped and identical
            // entries merged.
            val expected = p.checksums.mapNotNull { it.tracks[index + 1] }.distinct()
            log += RipLogEvent.TrackCompleted(n, hex(v1), hex(v2), expected.map { "${hex(it.crcV1)} (confidence ${it.confidence})" }).also(::trace)
            // The file is written for WARNING and UNVERIFIED too; only SUCCESS adds the verified
            // tag.
            ripStatusOf(v1, v2, expected).also { writeTrack(n, index, pcm, dirs, it == RipStatus.SUCCESS) }
        } catch (e: IOException) {
            // An I/O error while reading or writing makes only this track ERROR; the loop moves on
            // to the next.
            AppLogger.e("RipService", "Track $n failed: ${e.message}")
            RipStatus.ERROR
        }
        RipRepository.setTrackState(n, TrackRipState(status, 1f, log.toList()))
    }

    /** Encodes the PCM as FLAC, tags it and writes it to the album folder as "NN - Title.flac", replacing a rip before it. */
    private fun writeTrack(n: Int, index: Int, pcm: ByteArray, dirs: OutputDirs, verified: Boolean) {
        val title = p.meta.trackTitles.getOrNull(index) ?: "Track $n"
        // Tagging goes through a local File, which the finally deletes on every path.
        val temp = File.createTempFile("rip", ".flac", context.cacheDir)
        try {
            encodeFlac(pcm, temp)
            val audioFile = AudioFileIO.read(temp)
            val tag = audioFile.tagOrCreateAndSetDefault as FlacTag
            tag.setField(FieldKey.ARTIST, p.meta.artistName)
            tag.setField(FieldKey.ALBUM, p.meta.albumTitle)
            tag.setField(FieldKey.TITLE, title)
            tag.setField(FieldKey.TRACK, n.toString())
            p.lyricsMap[n]?.let { tag.setField(FieldKey.LYRICS, it) }
            if (verified) tag.setField(tag.createField(ACCURATERIP_FIELD, ACCURATERIP_VERIFIED))
            p.artByteArray?.let { art ->
                val mime = if (art.size > 1 && art[1] == 'P'.code.toByte()) "image/png" else "image/jpeg"
                tag.setField(tag.createArtworkField(art, 3, mime, "", 0, 0, 0, 0))
            }
            audioFile.commit()
            // Track 7 titled A/B becomes 07 - A_B.flac; only slashes are replaced.
            val name = "%02d - %s.flac".format(n, title.replace("/", "_"))
            dirs.albumFolder.findFile(name)?.delete()
            val file = dirs.albumFolder.createFile("audio/flac", name) ?: throw IOException("Could not create $name")
            val out = context.contentResolver.openOutputStream(file.uri) ?: throw IOException("Could not write $name")
            out.use { temp.inputStream().use { input -> input.copyTo(it) } }
        } finally {
            temp.delete()
        }
    }

    private fun encodeFlac(pcm: ByteArray, file: File) {
        // The PCM is 16-bit little-endian with channels interleaved; one 2352-byte sector gives
        // 1176 samples, 588 per channel.
        val shorts = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = IntArray(shorts.remaining()) { shorts.get(it).toInt() }
        val out = FLACFileOutputStream(file)
        FLACEncoder().apply {
            setStreamConfiguration(StreamConfiguration(2, StreamConfiguration.MIN_BLOCK_SIZE, StreamConfiguration.MAX_BLOCK_SIZE, 44100, 16))
            setOutputStream(out)
            openFLACStream()
            addSamples(samples, samples.size / 2)
            encodeSamples(samples.size / 2, true)
        }
        out.close()
    }

    private companion object {
        const val PROBE_READS = 4
        const val PROBE_SECTORS = 26
        fun hex(sum: Long) = "%08X".format(sum)
        fun trace(event: RipLogEvent) = AppLogger.d("RipService", event.toString())
    }
}

/**
 * Reads audio securely: each chunk is read twice and the reads compared; on a mismatch it is read again until a read
 * equals an earlier one. In CACHE_DEFEATING mode a read elsewhere on the disc comes before each re-read, so the
 * drive's cache can't answer it. A chunk that can't be read is retried in smaller pieces ([ChunkReductionPolicy]).
 */
internal class SecureReader(
    private val session: UsbReadSession,
    private val leadOut: Int,
    private val chunkSize: Int,
    private val mode: RipMode,
    private val policy: ChunkReductionPolicy = ChunkReductionPolicy()
) {
    /** The PCM of sectors start until end, shifted by the read offset in samples; null once a stop is asked for. */
    fun readTrack(start: Int, end: Int, offset: Int, log: MutableList<RipLogEvent>, progress: (Float) -> Unit): ByteArray? {
        // Start 100, end 101, offset +6: firstSample 58806, lo 100, hi 102, so two sectors are
        // read and the track starts 24 bytes in; offset -30 at LBA 0 gives lo -1.
        val firstSample = start * 588L + offset
        val samples = (end - start) * 588
        val lo = Math.floorDiv(firstSample, 588L).toInt()
        val hi = Math.floorDiv(firstSample + samples - 1, 588L).toInt() + 1
        // Sectors before the disc's start or past its lead-out stay silent.
        val raw = ByteArray((hi - lo) * SECTOR)
        var lba = maxOf(lo, 0)
        var chunk = chunkSize
        var depth = 0
        while (lba < minOf(hi, leadOut)) {
            if (RipRepository.cancelRequested) return null
            // A chunk never crosses the track's end or the lead-out, and after a reduction stays
            // small for the rest of the track.
            val count = minOf(chunk, hi - lba, leadOut - lba)
            val data = readSecurely(lba, count, log)
            if (data == null) {
                // Gives up once the chunk is at its floor or was halved maxReductionDepth times;
                // the IOException fails only this track.
                if (depth >= policy.maxReductionDepth || chunk <= policy.minimumChunkSize) throw IOException("Unreadable sectors at $lba")
                // With a chunk of 26 and a floor of 8, retries use 13, then 8.
                chunk = maxOf(chunk / 2, policy.minimumChunkSize)
                depth++
                log += RipLogEvent.TransportAnomaly(lba, count, chunk)
                continue
            }
            System.arraycopy(data, 0, raw, (lba - lo) * SECTOR, data.size)
            // Advances by what came back, which may be fewer sectors than asked, so the rest is
            // read on the next pass.
            lba += data.size / SECTOR
            progress((lba - lo).toFloat() / (hi - lo))
        }
        // Four bytes per stereo sample turn the offset within the first sector into a byte
        // position.
        val from = ((firstSample - lo * 588L) * 4).toInt()
        return raw.copyOfRange(from, from + samples * 4)
    }

    private fun readSecurely(lba: Int, count: Int, log: MutableList<RipLogEvent>): ByteArray? {
        // A failed first read returns null at once, and the caller shrinks the chunk.
        val reads = mutableListOf(read(lba, count) ?: return null)
        for (attempt in 2..MAX_READS) {
            // Reads 128 sectors from the far half of the disc and ignores them, pushing this chunk
            // out of the drive's cache before the re-read.
            if (mode == RipMode.CACHE_DEFEATING) session.readSectors(if (lba > leadOut / 2) 0 else maxOf(leadOut - FLUSH_SECTORS, 0), FLUSH_SECTORS)
            val again = read(lba, count) ?: return null
            // A read counts once it equals any earlier read, not only the last: reads A, B, A stop
            // at the third.
            if (reads.any { it.contentEquals(again) }) {
                if (attempt > 2) log += RipLogEvent.RecoverySucceeded(lba, attempt)
                return again
            }
            reads += again
            log += RipLogEvent.RereadEscalated(lba, attempt)
        }
        // After eight reads with no two equal, the chunk counts as unreadable.
        log += RipLogEvent.RecoveryFailed(lba, MAX_READS)
        return null
    }

    private fun read(lba: Int, count: Int): ByteArray? = session.readSectors(lba, count)?.takeIf { it.size >= SECTOR }

    private companion object {
        const val SECTOR = 2352
        const val MAX_READS = 8
        const val FLUSH_SECTORS = 128
    }
}
