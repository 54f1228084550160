/*
 * Copies each emitted map of per-track rip states into the view model and judges whether the rip
 * has finished. A finished rip with errors, cancellations or warnings is held until eject to
 * commit. A clean finish is committed once on the IO dispatcher, guarded by
 * hasHandledRipCompletion.
 */
package com.cyvonix.app.ui

import androidx.lifecycle.viewModelScope
import com.cyvonix.app.usb.RipStatus
import com.cyvonix.app.usb.TrackRipState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RipStatesCollector(private val viewModel: AppViewModel) : FlowCollector<Map<String, TrackRipState>> {
    override suspend fun emit(states: Map<String, TrackRipState>) {
        viewModel._ripStates.value = states
        // True only when every track has a final status; an empty map also counts as done, because
        // all() is true on empty.
        val isDone     = states.values.all {
            it.status == RipStatus.SUCCESS ||
            it.status == RipStatus.UNVERIFIED ||
            it.status == RipStatus.WARNING ||
            it.status == RipStatus.ERROR ||
            it.status == RipStatus.CANCELLED
        }
        val hasErrors  = states.values.any { it.status == RipStatus.ERROR || it.status == RipStatus.CANCELLED }
        val hasWarnings = states.values.any { it.status == RipStatus.WARNING }
        val hasSuccessTracks = states.values.any {
            it.status == RipStatus.SUCCESS ||
            it.status == RipStatus.UNVERIFIED ||
            it.status == RipStatus.WARNING
        }

        if (!isDone || hasErrors || hasWarnings) {
            // A finished rip with problems waits for the disc to be ejected before committing.
            if (isDone && hasSuccessTracks && !viewModel.hasHandledRipCompletion) {
                viewModel._awaitingEjectToCommit.value = true
                viewModel.pendingCommitMeta = viewModel.discMetadata.value
            }
            return
        }

        // An empty map gets here, since all() is true and any() is false on it, so it is rejected;
        // the flag turns a repeat clean emission into a no-op.
        if (states.isEmpty() || viewModel.hasHandledRipCompletion) return
        viewModel.hasHandledRipCompletion = true
        viewModel._awaitingEjectToCommit.value = false
        viewModel.pendingCommitMeta = null

        // The completion flag is already set, so missing metadata or a missing output folder ends
        // this rip with no commit.
        val capturedMeta      = viewModel.discMetadata.value ?: return
        val capturedOutputUri = viewModel.settingsManager.outputFolderUri ?: return

        viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
            RippedAlbumCommitter(viewModel, capturedMeta, capturedOutputUri).commit()
        }
    }
}
