/*
 * Commits the pending ripped album once a drive status shows the disc is gone, but only while the
 * view model is waiting for an eject.
 */
package com.cyvonix.app.ui

import androidx.lifecycle.viewModelScope
import com.cyvonix.app.usb.DriveStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DriveStatusCollector(private val viewModel: AppViewModel) : FlowCollector<DriveStatus> {
    override suspend fun emit(value: DriveStatus) {
        if (!viewModel._awaitingEjectToCommit.value) return
        // The pending rip is committed only once the disc is no longer in the drive.
        val discGone = when (value) {
            is DriveStatus.Empty,
            is DriveStatus.Open,
            is DriveStatus.NoDrive,
            is DriveStatus.Connecting -> true
            else -> false
        }
        if (!discGone) return
        // The wait is cleared before the checks below, so missing metadata or a missing output
        // folder still ends it.
        viewModel._awaitingEjectToCommit.value = false
        val meta = viewModel.pendingCommitMeta
        val uri = viewModel.settingsManager.outputFolderUri
        if (meta == null || uri == null) {
            viewModel.pendingCommitMeta = null
            return
        }
        // If the completion was already handled, the stale metadata is dropped and no second
        // commit starts.
        if (viewModel.hasHandledRipCompletion) {
            viewModel.pendingCommitMeta = null
            return
        }
        viewModel.hasHandledRipCompletion = true
        // The commit runs on the I/O dispatcher, and the metadata is cleared only after the commit
        // returns.
        viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
            viewModel.commitRippedAlbum(meta, uri)
            viewModel.pendingCommitMeta = null
        }
    }
}
