/*
 * Renders a full-width row, padded 16dp from above, holding one centered text button that empties
 * the queue through the view model when tapped.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Declared on LazyItemScope, so it can only be called from inside an item block of a lazy list.
 */
@Composable
fun LazyItemScope.ClearQueueItem(viewModel: AppViewModel) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        TextButton(onClick = { viewModel.clearQueue() }) {
            Text(AlbumListStrings.ClearQueue, color = MaterialTheme.colorScheme.secondary)
        }
    }
}
