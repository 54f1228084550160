/*
 * Shows each emitted string as a short snackbar. showSnackbar suspends until the snackbar is
 * dismissed, so later emissions wait their turn.
 */
package com.cyvonix.app

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

class UiEventCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(
        value: String
    ) {
        snackbarHostState.showSnackbar(
            message = value, duration = SnackbarDuration.Short
        )
    }
}
