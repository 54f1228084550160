package com.cyvonix.app.ui

import androidx.compose.runtime.State
import com.cyvonix.app.usb.DriveStatus

// Leaves the screen once the disc is gone or the tray is open, unless a rip or commit is pending.
suspend fun navigateBackEffect(
    isCdMode: Boolean,
    isRipping: Boolean,
    onNavigateBack: () -> Unit,
    driveStatus: State<com.cyvonix.app.usb.DriveStatus?>,
    viewState: State<TrackListViewState?>,
    awaitingEjectToCommit: State<Boolean>
) {
    // Connecting counts as no disc, so the screen also leaves while a drive reconnects.
    val isDiscGone = driveStatus.value as? DriveStatus.NoDrive != null ||
            driveStatus.value as? DriveStatus.Empty != null ||
            driveStatus.value as? DriveStatus.NotOptical != null ||
            driveStatus.value as? DriveStatus.Connecting != null

    val isDriveOpen = driveStatus.value as? DriveStatus.Open != null

    if (!isDriveOpen && !isDiscGone) return

    // A loaded view state keeps the screen open regardless of drive status.
    if (viewState.value != null) {
        return
    }
    if (isCdMode &&
        !(isRipping) && !(awaitingEjectToCommit.value)
    ) {
        onNavigateBack()
    }
}
