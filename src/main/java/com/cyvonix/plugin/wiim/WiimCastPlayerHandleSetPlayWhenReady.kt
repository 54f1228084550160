/*
 * Maps a play-when-ready flag onto the controller's play or pause call.
 */
package com.cyvonix.plugin.wiim

internal suspend fun WiimCastPlayer.handleSetPlayWhenReady(playWhenReady: Boolean) {
    if (playWhenReady) {
        controller.play()
    } else {
        controller.pause()
    }
}
