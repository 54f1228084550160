/*
 * Wraps DeviceStateManager.ejectDrive in a suspend lambda that a coroutine scope can launch.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.usb.DeviceStateManager
import kotlinx.coroutines.CoroutineScope

internal val ejectDriveBlock: suspend CoroutineScope.() -> Unit = {
    DeviceStateManager.ejectDrive()
}
