package com.cyvonix.app.ui

internal class PlayTrackAction(
    private val state: TrackListViewState,
    private val viewModel: AppViewModel,
    private val globalIndex: Int,
) : () -> Unit {
    /**
     * isCdMode is read on each call, not when the action is built.
     */
    override fun invoke() {
        // Tracks on a physical CD are not played from the list
        if (state.isCdMode) {
            return
        } else {
            viewModel.playTrack(state.tracks, globalIndex)
        }
    }
}
