/*
 * Adds an AppViewModel extension that sends an "Added to play next" message on the UI event flow.
 */
package com.cyvonix.app.ui

suspend fun com.cyvonix.app.ui.AppViewModel.playNext() {
    _uiEvent.emit("Added to play next")
}
