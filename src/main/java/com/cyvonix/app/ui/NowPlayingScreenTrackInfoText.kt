/*
 * Shows a track's format text as a black medium label with 12dp side and 6dp vertical padding,
 * read from a shared nullable string state.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class NowPlayingScreenTrackInfoText(
    private val trackFormatInfoDelegate: State<String?>,
) {

    @Composable
    operator fun invoke() {
        // The state must hold a non-null string whenever this composes, because a null throws a
        // NullPointerException here.
        val trackFormatInfo = trackFormatInfoDelegate.value!!
        Text(
            text = trackFormatInfo,
            style = MaterialTheme.typography.labelMedium,
            color = Color.Black,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
