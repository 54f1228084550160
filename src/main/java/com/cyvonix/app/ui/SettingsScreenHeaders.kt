/*
 * Supplies the "DISC DRIVE" section label as a lambda with a LazyItemScope receiver, so it can
 * only run inside a lazy list item block. It has 24 dp of padding at the start and top and 8 dp at
 * the bottom, which keeps the label close to the items that follow it.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SettingsScreenHeaders {
    // Section header for the disc drive settings list
    internal val discDriveHeader: @Composable LazyItemScope.() -> Unit = {
        val baseModifier = Modifier

        Column(
            modifier = baseModifier
                .padding(
                    start = 24.dp,
                    top = 24.dp,
                    bottom = 8.dp,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The color and style come from the current MaterialTheme, so the label follows
            // whatever theme wraps the list.
            Text(
                text = "DISC DRIVE",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
