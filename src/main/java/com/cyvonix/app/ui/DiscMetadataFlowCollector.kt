/*
 * Reacts to disc metadata by clearing lyrics state when it is null, or by launching a background
 * lyrics fetch when the release ID differs from the last handled key or is blank. A fetch needs
 * the table of contents of a ready disc; without it the lyrics map is emptied instead. Any earlier
 * fetch job is cancelled before a new one is launched on the IO dispatcher.
 */
package com.cyvonix.app.ui

import androidx.lifecycle.viewModelScope
import com.cyvonix.app.usb.DriveStatus
import com.cyvonix.core.models.DiscMetadata
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DiscMetadataFlowCollector(
    private val viewModel: AppViewModel
) : FlowCollector<DiscMetadata?> {
    override suspend fun emit(value: DiscMetadata?) {
        // Null means no metadata; resetting the key to null lets the same release fetch again
        // later.
        if (value == null) {
            viewModel._lyricsMap.value = emptyMap()
            viewModel.lastLyricsFetchKey = null
            viewModel.lyricsFetchJob?.cancel()
            return
        }

        val currentKey = AppViewModel.LyricsFetchKey(
            mbReleaseId = value.mbReleaseId
        )

        if (currentKey != viewModel.lastLyricsFetchKey || currentKey.mbReleaseId.isBlank()) {
            // A release ID that was already handled is skipped, unless it is blank.

            val currentStatus = viewModel.driveStatus.value
            val toc = (currentStatus as? DriveStatus.DiscReady)?.toc
            if (toc == null) {
                viewModel._lyricsMap.value = emptyMap()
                return
            }

            viewModel.lyricsFetchJob?.cancel()
            viewModel.lyricsFetchJob = viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
                LyricsFetchTask(viewModel, currentKey, toc, value)()
            }
        }
    }
}
