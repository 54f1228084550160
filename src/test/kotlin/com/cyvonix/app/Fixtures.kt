package com.cyvonix.app

import com.cyvonix.core.models.musicBrainzDiscId
import net.sourceforge.javaflacencoder.FLACEncoder
import net.sourceforge.javaflacencoder.FLACFileOutputStream
import net.sourceforge.javaflacencoder.StreamConfiguration
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File
import kotlin.math.sin

/** Writes a short real FLAC file (a stereo tone) and tags it as the library reads tags. */
fun writeFlac(file: File, artist: String, album: String, title: String, track: Int, disc: Int? = null, seconds: Double = 0.5, lyrics: String? = null): File {
    file.parentFile.mkdirs()
    val frames = (44100 * seconds).toInt()
    val samples = IntArray(frames * 2) { i -> (8000 * sin(i / 2 * 2 * Math.PI * 440 / 44100)).toInt() }
    val out = FLACFileOutputStream(file)
    FLACEncoder().apply {
        setStreamConfiguration(StreamConfiguration(2, StreamConfiguration.MIN_BLOCK_SIZE, StreamConfiguration.MAX_BLOCK_SIZE, 44100, 16))
        setOutputStream(out)
        openFLACStream()
        addSamples(samples, frames)
        encodeSamples(frames, true)
    }
    out.close()
    val audio = AudioFileIO.read(file)
    val tag = audio.tagOrCreateAndSetDefault
    tag.setField(FieldKey.ARTIST, artist)
    tag.setField(FieldKey.ALBUM, album)
    tag.setField(FieldKey.TITLE, title)
    tag.setField(FieldKey.TRACK, track.toString())
    disc?.let { tag.setField(FieldKey.DISC_NO, it.toString()) }
    lyrics?.let { tag.setField(FieldKey.LYRICS, it) }
    audio.commit()
    return file
}

/** Two artists, three albums (one on two discs), five tracks, laid out as rips are: <folder>/<Artist>/<Album>/. */
fun writeLibrary(root: File): File {
    writeFlac(File(root, "Alpha Band/First Light/01.flac"), "Alpha Band", "First Light", "Dawn", 1)
    writeFlac(File(root, "Alpha Band/First Light/02.flac"), "Alpha Band", "First Light", "Noon", 2)
    writeFlac(File(root, "Alpha Band/Second Wind/01.flac"), "Alpha Band", "Second Wind", "Gale", 1)
    writeFlac(File(root, "The Beta Trio/Calm Waters/01.flac"), "The Beta Trio", "Calm Waters", "Still", 1, disc = 1)
    writeFlac(File(root, "The Beta Trio/Calm Waters/02.flac"), "The Beta Trio", "Calm Waters", "Ripple", 1, disc = 2)
    return root
}

/** One album of three 30-second tracks; the second carries synced lyrics. */
fun writePlaybackLibrary(root: File): File {
    writeFlac(File(root, "Tone Set/Tones/01.flac"), "Tone Set", "Tones", "Low", 1, seconds = 30.0)
    writeFlac(File(root, "Tone Set/Tones/02.flac"), "Tone Set", "Tones", "Mid", 2, seconds = 30.0, lyrics = "[00:00.00]First line\n[00:20.00]Second line")
    writeFlac(File(root, "Tone Set/Tones/03.flac"), "Tone Set", "Tones", "High", 3, seconds = 30.0)
    return root
}

/** Three tracks of two, three and four seconds of distinct PCM, the disc the rip tests put in the stand-in drive. */
fun ripDiscTracks(): List<ByteArray> = listOf(2, 3, 4).map { s -> ByteArray(s * 75 * 2352) { i -> ((i / 4 * 31 + i % 4 * 17 + s * 7) % 256).toByte() } }

/**
 * The stand-in services' data for that disc: MusicBrainz knows it as "Gamma & Delta – Tape Hiss" (Hum, Crackle,
 * Fade) with a front cover, track 1 has lyrics, and AccurateRip holds one pressing with the tracks' checksums (track
 * [wrongTrack]'s altered), or nothing when [inDatabase] is false.
 */
fun writeRipStandIn(data: File, tracks: List<ByteArray>, inDatabase: Boolean = true, wrongTrack: Int? = null): File {
    val discId = tocOf(tracks).musicBrainzDiscId()
    File(data, "musicbrainz").mkdirs()
    File(data, "musicbrainz/$discId.json").writeText(
        """{"releases":[{"id":"rel-1","title":"Tape Hiss","artist-credit":[{"name":"Gamma","joinphrase":" & ","artist":{"id":"a1","name":"Gamma"}},{"artist":{"id":"a2","name":"Delta"}}],
          "media":[{"position":1,"discs":[{"id":"$discId"}],"tracks":[{"title":"Hum"},{"title":"Crackle"},{"title":"Fade"}]}]}]}"""
    )
    File(data, "caa").mkdirs()
    File(data, "caa/rel-1.json").writeText("""{"images":[{"front":true,"image":"${'$'}{BASE_URL}/files/front.png"}]}""")
    File(data, "files").mkdirs()
    val cover = java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB)
    cover.graphics.apply { color = java.awt.Color(0x2E7D32); fillRect(0, 0, 16, 16) }
    javax.imageio.ImageIO.write(cover, "png", File(data, "files/front.png"))
    File(data, "lyrics").mkdirs()
    File(data, "lyrics/Gamma & Delta - Hum.lrc").writeText("[00:00.50]hmm")
    if (inDatabase) writeDbar(data, tracks, wrongTrack)
    return data
}

/** The TOC of a disc holding these tracks from LBA 0, as the stand-in drive lays them out. */
fun tocOf(tracks: List<ByteArray>): com.cyvonix.core.models.DiscToc {
    val starts = tracks.runningFold(0) { lba, t -> lba + t.size / 2352 }
    return com.cyvonix.core.models.DiscToc(1, tracks.size, starts.last(), tracks.indices.map { com.cyvonix.core.models.DiscTocTrack(it + 1, starts[it]) })
}

/** The AccurateRip database's file for a disc of these tracks: one pressing with their v1 sums (track [wrongTrack]'s altered). */
fun writeDbar(data: File, tracks: List<ByteArray>, wrongTrack: Int? = null) {
    val verifier = com.cyvonix.core.services.AccurateRipVerifier()
    val block = java.nio.ByteBuffer.allocate(13 + 9 * tracks.size).order(java.nio.ByteOrder.LITTLE_ENDIAN).put(tracks.size.toByte()).putInt(0).putInt(0).putInt(0)
    tracks.forEachIndexed { i, pcm ->
        val sum = verifier.finaliseChecksum(verifier.computeChecksumChunk(pcm, 1, pcm.size / 4L, i == 0, i == tracks.lastIndex).partialChecksum)
        block.put(5).putInt((if (wrongTrack == i + 1) sum xor 1 else sum).toInt()).putInt(0)
    }
    File(data, "accuraterip").mkdirs()
    File(data, "accuraterip/" + com.cyvonix.core.services.AccurateRipService.pathOf(tocOf(tracks)).substringAfterLast('/')).writeBytes(block.array())
}

/** A key disc: tracks of these lengths in seconds of seeded noise. */
fun keyDiscTracks(seed: Long, seconds: List<Int>): List<ByteArray> {
    val random = java.util.Random(seed)
    return seconds.map { s -> ByteArray(s * 75 * 2352).also(random::nextBytes) }
}

/** The disc image a drive with read offset [offset] delivers: the audio [offset] samples late. */
fun shiftedDisc(tracks: List<ByteArray>, offset: Int): standin.StandInDrive.Disc {
    val audio = tracks.fold(ByteArray(0), ByteArray::plus)
    val image = (ByteArray(offset * 4) + audio).copyOf(audio.size)
    val ends = tracks.runningFold(0) { at, t -> at + t.size }
    return standin.StandInDrive.Disc(tracks.indices.map { image.copyOfRange(ends[it], ends[it + 1]) })
}
