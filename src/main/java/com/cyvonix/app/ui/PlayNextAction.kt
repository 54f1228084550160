/*
 * Callable menu action that has the view model play the given track next, then closes the menu.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState
import com.cyvonix.core.output.TrackInfo

internal class PlayNextAction(private val viewModel: AppViewModel, private val track: TrackInfo, private val showMenuState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewModel.playNext(track)
        showMenuState.value = false
    }
}
