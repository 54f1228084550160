package com.cyvonix.app.ui

/**
 * Call collect from its own cancellable coroutine, because it suspends indefinitely.
 */
internal class RecentlyPlayedCollector(private val viewModel: AppViewModel) {
    // Never returns: the shared flow does not complete.
    suspend fun collect() {
        viewModel.playerRepository.onRecentlyPlayedUpdated.collect(RecentlyPlayedEmitter(viewModel))
    }
}
