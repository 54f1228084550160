package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTrackListScreenKt1 {
    /**
     * Shows an empty string, so the slot holds a composable that displays nothing.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(text = "")
    }
}
