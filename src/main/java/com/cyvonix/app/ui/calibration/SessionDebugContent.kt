/*
 * Adds debug rows to a Column: pass or fail, the signed final offset, the steps done out of three,
 * and the offsets shared by all three step reports.
 */
package com.cyvonix.app.ui.calibration

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Debug section summarising the session result and the per-step matching offsets.
 */
internal class SessionDebugContent(
    private val passed: Boolean,
    private val finalOffset: Int,
    private val report: kotlin.collections.List<CalibrationStepReport>,
) {
    @Composable
    fun ColumnScope.Content() {
        DebugRow(label = "Result", value = if (passed) "PASS" else "FAIL")
        // Non-negative values get an explicit plus sign, so 4 shows as +4 samples, 0 as +0 and -2
        // as -2.
        DebugRow(label = "Final offset", value = "${if (finalOffset >= 0) "+" else ""}$finalOffset samples")
        DebugRow(label = "Steps completed", value = "${report.size} of 3")

        if (report.size == 3) {
            val allSets = report.map { it.matchingOffsets }
            // This indexes reports 0 to 2, so it runs only with exactly three; for example
            // {-1,0,2}, {0,2} and {2,3} leave {2}, shown as +2.
            val intersection = allSets[0].intersect(allSets[1]).intersect(allSets[2])
            DebugRow(
                label = "Intersection",
                value = if (intersection.isEmpty()) "empty (no consensus)"
                else intersection.sorted().joinToString(", ") { "${if (it >= 0) "+" else ""}$it" },
            )
        }

    }
}
