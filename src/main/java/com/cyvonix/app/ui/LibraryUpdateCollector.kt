/*
 * Reloads the view model's library lists each time a library update signal arrives.
 */
package com.cyvonix.app.ui

import kotlinx.coroutines.flow.FlowCollector

class LibraryUpdateCollector(private val viewModel: AppViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        viewModel.loadLibraryLists()
    }
}
