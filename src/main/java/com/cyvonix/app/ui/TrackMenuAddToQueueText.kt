/*
 * Holds one shared composable lambda that renders the "Add to Queue" label.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TrackMenuAddToQueueText {
    val content: @Composable () -> Unit = {
        Text("Add to Queue")
    }
}
