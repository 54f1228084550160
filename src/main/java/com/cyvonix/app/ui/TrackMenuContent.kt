package com.cyvonix.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.sourceInformation

import com.cyvonix.core.output.TrackInfo

/**
 * Menu body for one track: three items, each with its own action bound to the same view model,
 * track and showMenu state.
 */
internal class TrackMenuContent(
    private val viewModel: AppViewModel,
    private val track: TrackInfo,
    private val showMenu: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The ColumnScope receiver is not used; the items are emitted straight into the composer.
     */
    override operator fun invoke(
        `$this$DropdownMenu`: ColumnScope,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        sourceInformation(`$composer`, "C377@20363L374,384@20778L379,391@21198L382:TrackListScreen.kt#45ceou")
        // Recompose unless the inputs are unchanged and the composer allows skipping
        if (`$changed` and 81 != 16 || !`$composer`.skipping) {
            // Items appear in call order, so moving these calls reorders the menu.
            DropdownMenuItem(
                `ComposableSingletons$TrackListScreenKt`.INSTANCE.`getLambda_8$app_debug`(),
                TrackMenuAction1(viewModel, track, showMenu),
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                `$composer`,
                6,
                508
            )
            DropdownMenuItem(
                `ComposableSingletons$TrackListScreenKt`.INSTANCE.`getLambda_9$app_debug`(),
                TrackMenuAction2(viewModel, track, showMenu),
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                `$composer`,
                6,
                508
            )
            DropdownMenuItem(
                `ComposableSingletons$TrackListScreenKt`.INSTANCE.`getLambda_10$app_debug`(),
                TrackMenuAction3(viewModel, track, showMenu),
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                `$composer`,
                6,
                508
            )
        } else {
            // Skipping keeps the items from the last composition instead of building them again.
            `$composer`.skipToGroupEnd()
        }
    }
}
