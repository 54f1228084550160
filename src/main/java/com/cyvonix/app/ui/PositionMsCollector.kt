package com.cyvonix.app.ui

/**
 * Run collect in a cancellable coroutine; it never returns on its own.
 */
internal class PositionMsCollector(private val viewModel: AppViewModel) {
    // Never returns: the shared flow does not complete.
    suspend fun collect() { viewModel.playerRepository.positionMs.collect(PositionMsEmitter(viewModel)) }
}
