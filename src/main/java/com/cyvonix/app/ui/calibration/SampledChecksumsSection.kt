/*
 * Lists the checksums computed from sampled audio in the calibration debug info, one unlabelled
 * row each, inside a Column.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class SampledChecksumsSection(private val info: CalibrationDebugInfo) {
    @Composable
    fun ColumnScope.Content() {
        // String templating turns each entry into text; an empty list draws no rows.
        info.sampledComputedChecksums.forEach { hexRes ->
            DebugRow("", "$hexRes")
        }
    }
}
