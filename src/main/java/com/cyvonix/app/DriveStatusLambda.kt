/*
 * Applies the USB drive status to the activity. It sets or clears the keep-screen-on window flag
 * and, once a disc is ready, asks the activity to prompt about battery optimization.
 */
package com.cyvonix.app

import androidx.compose.runtime.State
import com.cyvonix.app.usb.DriveStatus
import kotlinx.coroutines.CoroutineScope

class DriveStatusLambda(
    private val activity: MainActivity, private val driveStatus: State<DriveStatus>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(
        scope: CoroutineScope
    ) {
        // Keep the screen on only while an optical drive is attached.
        if (driveStatus.value is DriveStatus.NoDrive) {
            activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else if (driveStatus.value !is DriveStatus.NotOptical) {
            activity.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        if (driveStatus.value is DriveStatus.DiscReady) {
            activity.promptBatteryOptimizationIfNeeded()
        }
    }
}
