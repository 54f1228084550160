/*
 * Sets the shared lyrics flag to false once, on first composition; the Unit key stops later
 * recompositions from repeating it.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
fun HideLyricsEffect(showLyricsState: MutableState<Boolean>) {
    LaunchedEffect(Unit) {
        showLyricsState.value = false
    }
}
