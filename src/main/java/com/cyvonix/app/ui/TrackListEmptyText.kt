/*
 * Holds one shared composable lambda that renders a single Text element.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TrackListEmptyText {
    val content: @Composable () -> Unit = {
        Text(text = "")
    }
}
