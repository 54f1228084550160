/*
 * Shows the track and sector figures from one calibration scan as labelled rows. Because Content
 * extends ColumnScope, callers must invoke it inside a Column.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class TrackInfoSection(private val info: CalibrationDebugInfo) {
    @Composable
    fun ColumnScope.Content() {
        // Rows appear top to bottom in call order, one per field, each value turned into text via
        // toString.
        DebugRow("Track scanned", info.trackUsed.toString())
        DebugRow("AR track number", info.arTrackNumber.toString())
        DebugRow("nativeTrackStart", info.nativeTrackStart.toString())
        // Most labels repeat the property name verbatim.
        DebugRow("normalisedReadStart", info.normalisedReadStart.toString())
        DebugRow("physicalReadStartLba", info.physicalReadStartLba.toString())
        DebugRow("actualPreSectors", info.actualPreSectors.toString())
        DebugRow("sectorsToRead", info.sectorsToRead.toString())
        DebugRow("totalSectors", info.totalSectors.toString())
    }
}
