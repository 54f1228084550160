package com.cyvonix.app.ui

import com.cyvonix.app.usb.DriveStatus

// Checks if a disc is a key disc for AccurateRip.
class KeyDiscCheck(private val viewModel: AppViewModel, private val status: DriveStatus) {

    suspend fun checkKeyDisc() {
        // The cast throws unless the status is DiscReady, so callers must check first.
        viewModel._isKeyDisc.value = viewModel.accurateRipService.checkIsKeyDisc((status as DriveStatus.DiscReady).toc)
    }
}
