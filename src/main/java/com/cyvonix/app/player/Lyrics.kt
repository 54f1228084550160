package com.cyvonix.app.player

import com.cyvonix.app.ui.LyricsLine

/** Parses LRC text into lines ordered by time. */
fun parseLrc(text: String): List<LyricsLine> {
    TODO("Playback: now playing, Up Next queue and lyrics")
}
