/*
 * Callable menu action that queues the given track through the view model, then hides the menu.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.core.output.TrackInfo

internal class AddToQueueAction(private val viewModel: AppViewModel, private val track: TrackInfo, private val showMenuState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.addToQueue(track)
        showMenuState.value = false
    }
}
