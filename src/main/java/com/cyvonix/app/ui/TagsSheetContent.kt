/*
 * Shows a sheet body inside a ColumnScope: a fixed heading, the file path from the current tags
 * state, then a lazy list with one row per tag and a trailing spacer. Data comes only from the
 * State holder given to the constructor, and a null state shows an empty path and no rows.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Content of the modal bottom sheet that lists the tags of the selected track.
class TagsSheetContent(
    private val tagsViewState: State<AppViewModel.TagsViewState?>
) {
    /**
     * Declared as a ColumnScope operator extension, so a caller needs both this instance and a
     * column receiver in scope to call it.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Track Tags",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(bottom = 8.dp)
            )

            // Reading value during composition makes this block recompose when the state changes.
            val tagsState = tagsViewState.value
            val displayPath = tagsState?.filePath ?: ""
            Text(
                text = displayPath,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // A null state or null tags both yield an empty list, leaving only the spacer.
            val tagsList = tagsViewState.value?.tags ?: emptyList()

            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each row gets a new TagItemContent over the whole list and is called with its
                // own index.
                items(tagsList.size) { index ->
                    with(TagItemContent(tagsList)) { invoke(index) }
                }
                // Added after the last row, so it is present even when the list is empty.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
