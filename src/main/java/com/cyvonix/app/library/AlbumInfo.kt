package com.cyvonix.app.library

import android.net.Uri

// ── Library data models ───────────────────────────────────────────────────────
/** Represents a single album. */
data class AlbumInfo(val id: Long, val title: String, val artUri: Uri?)
