/*
 * Shows the calibration run's AccurateRip URL as one labelled row, callable only inside a Column
 * scope.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class AccurateRipUrlSection(private val info: CalibrationDebugInfo) {
    @Composable
    fun ColumnScope.Content() {
        DebugRow("AccurateRip URL", info.accurateRipUrl)
    }
}
