/*
 * Supplies the icon-and-label row content for a share button, laid out the same way as the rescan
 * content.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The icon's content description is "Share" while the visible text is "Share Details". The 18 dp
 * icon sits 8 dp before the label.
 */
internal val ShareButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Share, contentDescription = "Share", modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Share Details")
}
