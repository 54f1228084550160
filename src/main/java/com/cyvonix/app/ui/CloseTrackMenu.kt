/*
 * Callable that hides the track menu by setting its shared flag to false.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState

internal class CloseTrackMenu(private val showMenuState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMenuState.value = false
    }
}
