package com.cyvonix.app.player

import com.cyvonix.app.ui.LyricsLine
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File

private val TIME_TAG = Regex("""\[(\d+):(\d{1,2})(?:[.:](\d{1,3}))?]""")

/**
 * Parses LRC text into lines ordered by time; a line may carry several [mm:ss.xx] stamps. Text without any stamp
 * gives untimed lines (time -1) in their order; metadata tags such as [ar:...] are dropped.
 */
fun parseLrc(text: String): List<LyricsLine> {
    val timed = mutableListOf<LyricsLine>()
    val untimed = mutableListOf<LyricsLine>()
    for (raw in text.lines()) {
        val stamps = TIME_TAG.findAll(raw).toList()
        val lyric = raw.replace(TIME_TAG, "").trim()
        if (stamps.isEmpty()) {
            if (lyric.isNotEmpty() && !(lyric.startsWith("[") && lyric.endsWith("]"))) untimed += LyricsLine(-1, lyric)
            continue
        }
        for (stamp in stamps) {
            val (min, sec, frac) = stamp.destructured
            val fraction = if (frac.isEmpty()) 0L else frac.padEnd(3, '0').toLong()
            timed += LyricsLine(min.toLong() * 60_000 + sec.toLong() * 1000 + fraction, lyric)
        }
    }
    return if (timed.isNotEmpty()) timed.sortedBy { it.timeMs } else untimed
}

/** The lyrics stored in a file's tags, or null. */
fun readEmbeddedLyrics(path: String?): String? {
    val file = path?.let(::File)?.takeIf { it.isFile } ?: return null
    return runCatching { AudioFileIO.read(file).tag?.getFirst(FieldKey.LYRICS) }.getOrNull()?.ifBlank { null }
}
