package com.cyvonix.app.usb

import com.cyvonix.core.models.DiscToc

/**
 * Pre-disc states pass null for info; every state from Open onward overrides it with a non-null
 * DriveInfo, so only Connecting and Error may go either way.
 */
sealed class DriveStatus(
    open val info: DriveInfo?
) {
    // ── Pre-disc ──────────────────────────────────────────────────────────────
    object NoDrive : DriveStatus(null)
    object PermissionDenied : DriveStatus(null)
    object NotOptical : DriveStatus(null)
    data class Connecting(override val info: DriveInfo? = null) : DriveStatus(info)

    // ── Drive ready ───────────────────────────────────────────────────────────
    data class Open(override val info: DriveInfo) : DriveStatus(info)
    data class Empty(override val info: DriveInfo) : DriveStatus(info)

    // ── Critical path ─────────────────────────────────────────────────────────
    /** Disc inserted; drive is spinning up. */
    data class SpinningUp(override val info: DriveInfo) : DriveStatus(info)

    /** Drive is detecting the inserted disc. */
    data class DetectingDisc(override val info: DriveInfo) : DriveStatus(info)

    /**
     * Disc ready.
     * [rawToc] — raw TOC bytes from the drive.
     * [toc]    — parsed DiscToc, or null.
     */
    data class DiscReady(
        override val info: DriveInfo,
        val toc: DiscToc?,
        val rawToc: ByteArray?,
    ) : DriveStatus(info)

    data class Ejecting(override val info: DriveInfo) : DriveStatus(info)

    /**
     * Info defaults to null so an error can be reported before any drive has been identified.
     */
    data class Error(val message: String, override val info: DriveInfo? = null) : DriveStatus(info)
}
