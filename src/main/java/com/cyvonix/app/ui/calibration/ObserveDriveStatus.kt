/*
 * Passes each drive status that DeviceStateManager emits to handleDriveStatus, suspending the
 * caller while it collects.
 */
package com.cyvonix.app.ui.calibration

import com.cyvonix.app.usb.DeviceStateManager

internal suspend fun OffsetCalibrationViewModel.observeDriveStatus() {
    DeviceStateManager.driveStatus.collect { status ->
        handleDriveStatus(status)
    }
}
