/*
 * A composable menu body that adds three entries: play next, add to queue and view tags. Each
 * entry takes its label from TrackListScreenSingletons and gets a click action built from this
 * view model, track and menu-visibility state.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.cyvonix.core.output.TrackInfo

internal class TrackMenuContent(
    private val viewModel: AppViewModel,
    private val track: TrackInfo,
    private val showMenu: MutableState<Boolean>
) {
    /**
     * The ColumnScope receiver is not used; the items are emitted straight into the menu's column.
     */
    @Composable
    operator fun invoke(
        menuScope: ColumnScope
    ) {
        // Each call builds fresh action objects, and the items appear in the menu in the order
        // written here.
        DropdownMenuItem(
            text = TrackListScreenSingletons.playNextText,
            onClick = PlayNextAction(viewModel, track, showMenu)
        )
        DropdownMenuItem(
            text = TrackListScreenSingletons.addToQueueText,
            onClick = AddToQueueAction(viewModel, track, showMenu)
        )
        DropdownMenuItem(
            text = TrackListScreenSingletons.viewTagsText,
            onClick = LoadTagsAction(viewModel, track, showMenu)
        )
    }
}
