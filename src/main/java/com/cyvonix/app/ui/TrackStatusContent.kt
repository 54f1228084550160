/*
 * Shows a track's rip status as a small text label in a colour chosen by the caller.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonix.app.usb.TrackRipState

class TrackStatusContent(
    private val detailRipState: TrackRipState,
    private val statusColor: androidx.compose.ui.graphics.Color
) {
    @Composable
    operator fun invoke() {
        // The label is status.name unchanged. The colour comes from the constructor and is not
        // derived from the status here.
        Text(
            text = detailRipState.status.name,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = statusColor,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
