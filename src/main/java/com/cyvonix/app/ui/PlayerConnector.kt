/*
 * Connects the player repository and swallows any Exception, so connection failures never reach
 * the caller.
 */
package com.cyvonix.app.ui

class PlayerConnector(private val viewModel: AppViewModel) {
    suspend fun connect() {
        try {
            viewModel.playerRepository.connect()
        } catch (e: Exception) {
            // Connection failures are ignored.
        }
    }
}
