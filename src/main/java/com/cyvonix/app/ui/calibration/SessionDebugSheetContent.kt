/*
 * Renders a calibration session report as a scrollable column inside a bottom sheet. The report
 * starts with a header holding the title and a button that copies shareText to the clipboard. A
 * summary section follows, built from passed, finalOffset and report, then one section per report
 * step. The class only holds this data, and callers run it like a composable function through
 * invoke.
 */
package com.cyvonix.app.ui.calibration

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SessionDebugSheetContent(
    val report: List<CalibrationStepReport>,
    val context: Context,
    val shareText: String,
    val passed: Boolean,
    val finalOffset: Int
) {
    @Composable
    operator fun invoke(thisModalBottomSheet: ColumnScope) {
        // The remembered scroll state starts at the top, so a long report scrolls inside the
        // sheet. Because fillMaxWidth comes before padding, the content is inset 16dp from the
        // sheet's full width.
        val columnModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState(0))
        Column(modifier = columnModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Header row with the title and the copy button
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Session Report", style = MaterialTheme.typography.titleMedium)
                // The clipboard service is looked up by the "clipboard" name and cast to
                // ClipboardManager. "Calibration Report" is only the clip's label, and shareText
                // is the text that gets pasted.
                IconButton(onClick = {
                    // Copies the report text to the clipboard
                    val clipboard = context.getSystemService("clipboard") as ClipboardManager
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(
                            "Calibration Report",
                            shareText
                        )
                    )
                }, content = OffsetCalibrationScreenSingletons.copyIcon)
            }

            DebugSection("Summary") {
                // Content runs with a SessionDebugContent built from passed, finalOffset and the
                // whole report as its receiver.
                with(SessionDebugContent(passed, finalOffset, report)) { Content() }
            }
            // One section per report entry, in list order and titled by stepNumber, so duplicate step
            // numbers give duplicate titles. An empty report leaves only the header and the summary.
            for (element in report) {
                val step = element
                DebugSection("Step " + step.stepNumber) {
                    SessionDebugStep(step)
                }
            }
            // The 32dp spacer leaves room below the last step section when the column is scrolled
            // to the bottom.
            Spacer(Modifier.height(32.0.dp))
        }
    }
}
