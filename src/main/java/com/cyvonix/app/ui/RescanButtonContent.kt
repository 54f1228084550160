/*
 * Supplies the icon-and-label row content for a rescan button.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As a RowScope extension, it can only be passed where a RowScope receiver exists, such as a
 * Button's content slot. An 18 dp icon and an 8 dp gap come before the label.
 */
internal val RescanButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.PlayArrow, contentDescription = "Rescan", modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Rescan")
}
