/*
 * Draws a full-width header row for one disc inside a lazy list, labelled with the disc number as
 * turned into text by numberToWord.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@JvmInline
internal value class DiscHeaderItem(
    private val discNumber: Int,
) {
    /**
     * As an extension on LazyItemScope, Content can only be called from inside a lazy list item
     * block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The theme background colour across the full width makes the row opaque instead of
        // transparent.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The label is "Disk " plus numberToWord's result for discNumber, so the raw digits
            // are never shown.
            Text(
                text = "Disk ${numberToWord(discNumber)}",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}
