/*
 * Each Unit signal triggers a full reload of the view model's library lists.
 */
package com.cyvonix.app.ui

import kotlinx.coroutines.flow.FlowCollector

internal class RecentlyPlayedEmitter(private val viewModel: AppViewModel) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) { viewModel.loadLibraryLists() }
}
