/*
 * Holds a composable lambda that shows the fixed label "Add to Queue".
 */
package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val AddToQueueText: @Composable () -> Unit = {
    Text("Add to Queue")
}
