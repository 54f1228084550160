package com.cyvonix.app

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
