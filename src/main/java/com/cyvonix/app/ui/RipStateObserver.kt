package com.cyvonix.app.ui

// Observes rip states and updates AppViewModel.
class RipStateObserver(private val viewModel: AppViewModel) {

    suspend fun observe() {
        // Suspends until the flow completes or this coroutine is cancelled, so run it in its own
        // coroutine.
        viewModel.ripRepository.ripStates.collect(RipStatesCollector(viewModel))
    }
}
