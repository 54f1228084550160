/*
 * Passes a seek position, in milliseconds, straight to the player repository.
 */
package com.cyvonix.app.ui

internal suspend fun AppViewModel.seekToAction(ms: Long) {
    playerRepository.seekTo(ms)
}
