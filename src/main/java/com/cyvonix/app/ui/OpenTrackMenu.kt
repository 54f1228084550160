/*
 * Callable that shows the track menu by setting the shared flag to true.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.MutableState

internal class OpenTrackMenu(private val showMenuState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMenuState.value = true
    }
}
