/*
 * Sends each drive status update to a DriveStatusCollector bound to this view model.
 */
package com.cyvonix.app.ui

suspend fun AppViewModel.driveStatusLoop() {
    driveStatus.collect(DriveStatusCollector(this))
}
