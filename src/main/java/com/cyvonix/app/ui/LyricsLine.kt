package com.cyvonix.app.ui

/** One line of synced lyrics and the time it starts. */
data class LyricsLine(val timeMs: Long, val text: String)
