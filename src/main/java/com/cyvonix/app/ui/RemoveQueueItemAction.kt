package com.cyvonix.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun RemoveQueueItemAction(
    viewModel: AppViewModel,
    currentItemIndex: State<Int>,
    currentQueueIndex: State<Int>
): () -> Unit {
    // State is read when the action runs. Example: queue index 5 and item 2 remove index 8.
    return {
        // Upcoming items start right after the current queue position
        viewModel.removeQueueItem(
            (currentItemIndex.value) + (currentQueueIndex.value) + 1
        )
    }
}
