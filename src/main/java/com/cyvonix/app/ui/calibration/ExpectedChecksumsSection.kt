/*
 * Lists the expected checksums from the calibration debug info, one row per entry, inside a
 * Column.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class ExpectedChecksumsSection(private val info: CalibrationDebugInfo) {
    @Composable
    fun ColumnScope.Content() {
        // Rows have blank labels, so only values show; an empty list draws nothing.
        info.expectedChecksums.forEach { hexRes ->
            DebugRow("", "$hexRes")
        }
    }
}
