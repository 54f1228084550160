package com.cyvonix.app.usb

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The attached USB optical drive and what it holds. */
object DeviceStateManager {
    private val _driveStatus = MutableStateFlow<DriveStatus>(DriveStatus.NoDrive)
    val driveStatus: StateFlow<DriveStatus> = _driveStatus

    suspend fun ejectDrive() {
        TODO("USB CD drive: status, disc lookup and eject")
    }
}
