package com.cyvonix.app

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class UiEventLambda(
    private val activity: MainActivity, private val snackbarHostState: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    // The shared flow never completes, so this collects for as long as the scope lives.
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        // Every emitted string is shown as a short snackbar on this host state.
        activity.appViewModel.uiEvent.collect(UiEventCollector(snackbarHostState))
    }
}
