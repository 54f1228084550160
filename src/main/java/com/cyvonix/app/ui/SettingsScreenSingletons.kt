package com.cyvonix.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * A single shared lambda instance serves every composition. It ignores its RowScope receiver and
 * always shows the same text.
 */
internal object SettingsScreenSingletons {

    // Label of the "Browse" button.
    internal val browseLabel: @Composable RowScope.() -> Unit = {
            Text("Browse")
        }

    // Label of the drive card's calibration entry.
    internal val calibrateLabel: @Composable RowScope.() -> Unit = {
            Text("Calibrate drive offset")
        }
}
