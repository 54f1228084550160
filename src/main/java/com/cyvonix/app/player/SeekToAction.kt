/*
 * Seeks the repository's controller to the fixed millisecond position, yielding null when no
 * controller is set.
 */
package com.cyvonix.app.player

internal class SeekToAction(private val repository: PlayerRepository, private val ms: Long) {
    operator fun invoke(): Unit? {
        return repository.controller?.seekTo(ms)
    }
}
