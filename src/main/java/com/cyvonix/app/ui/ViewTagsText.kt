package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ViewTagsText {
    /**
     * Fixed label with no state, so the one shared instance never needs rebuilding.
     */
    val content: @Composable () -> Unit = {
        Text("View Tags")
    }
}
