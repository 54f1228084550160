/*
 * Asks the view model for the playback position every 500 ms while the playing flag stays true.
 */
package com.cyvonix.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

@Composable
fun PollPositionWhilePlaying(viewModel: AppViewModel, isPlaying: State<Boolean>) {
    // Keyed on the flag's value, so turning it false cancels the running loop and turning it true
    // starts a new one.
    LaunchedEffect(isPlaying.value) {
        while (isPlaying.value) {
            viewModel.pollPosition()
            delay(500)
        }
    }
}
