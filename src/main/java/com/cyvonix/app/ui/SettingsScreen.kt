/*
 * Builds the settings list from two cards: the output folder, chosen with the system's
 * document-tree picker, and the disc drive's status with a calibrate action. Choosing a folder
 * takes lasting read and write access for content URIs, saves the URI string in the view model's
 * settings and reloads the library, while local state keeps the card's label current. Drive status
 * comes from a flow collected here, and each status kind chooses the text colour, icon and tint
 * for the shared drive-state content. SettingsScreenSurfaceContent draws the folder name and the
 * Browse button from the launcher and the same state holder.
 */
package com.cyvonix.app.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.cyvonix.app.ui.theme.VerificationGreen
import com.cyvonix.app.usb.DriveStatus

/** Settings: the output folder the library is read from and rips go to, and the disc drive. */
@Composable
fun SettingsScreen(viewModel: AppViewModel, modifier: Modifier = Modifier, onCalibrate: () -> Unit) {
    val context = LocalContext.current
    // The saved string is parsed only on first composition; after that only the picker callback
    // updates this state, and settings are not read again.
    val outputFolderUri = remember { mutableStateOf(viewModel.settingsManager.outputFolderUri?.let(Uri::parse)) }
    // A null uri means the picker was dismissed, so nothing changes.
    val folderPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // Persistable grants apply only to content URIs, so other schemes skip this step; the
            // grant keeps access to the tree after the app restarts.
            if (uri.scheme == "content") {
                context.contentResolver.takePersistableUriPermission(
                    uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
            // The label, the saved setting and the reload are updated in this order, so
            // loadLibrary is called only after the new URI string has been saved.
            outputFolderUri.value = uri
            viewModel.settingsManager.outputFolderUri = uri.toString()
            viewModel.loadLibrary()
        }
    }
    // driveStatus is collected for as long as the screen stays composed.
    val driveStatus by viewModel.driveStatus.collectAsState()
    LazyColumn(modifier = modifier.fillMaxSize()) {
        item { SettingsScreenItem(folderPickerLauncher, outputFolderUri) }
        item(content = SettingsScreenHeaders.discDriveHeader)
        item {
            // Copying the delegated value into a local lets the when smart-cast it, which Kotlin
            // does not allow on a delegated property.
            val status = driveStatus
            Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.surfaceContainerLow) {
                Column {
                    // DiscReady and Error get their own icon and tint. Every other status falls to
                    // the else branch with no icon, so a new status kind lands there without any
                    // change here.
                    when (status) {
                        is DriveStatus.DiscReady -> SettingsScreenDriveStateContent(status.info, MaterialTheme.colorScheme.onSurface, Icons.Default.Album, VerificationGreen)
                        is DriveStatus.Error -> SettingsScreenDriveStateContent(status.info, MaterialTheme.colorScheme.error, Icons.Default.Error, MaterialTheme.colorScheme.error)
                        else -> SettingsScreenDriveStateContent(status.info, MaterialTheme.colorScheme.onSurface, null, MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // NoDrive is the only status that gets no label; every other status shows
                    // driveStatusLabel's text.
                    if (status != DriveStatus.NoDrive) {
                        Text(
                            driveStatusLabel(status),
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                    // Calibrate is shown for every status, NoDrive included, and does nothing
                    // beyond calling onCalibrate.
                    TextButton(onClick = onCalibrate, modifier = Modifier.padding(start = 8.dp, bottom = 8.dp), content = SettingsScreenSingletons.calibrateLabel)
                }
            }
        }
    }
}

/** The output-folder card: the chosen folder, or "Not set", and Browse to pick another. */
@Composable
fun SettingsScreenSurfaceContent(folderPickerLauncher: ManagedActivityResultLauncher<Uri?, Uri?>, outputFolderUriDelegate: MutableState<Uri?>) {
    // The card shows Uri.decode applied to the URI's last path segment, and shows Not set when no
    // folder has been chosen.
    Column(modifier = Modifier.padding(16.dp)) {
        Text("Output folder", style = MaterialTheme.typography.titleMedium)
        Text(
            text = outputFolderUriDelegate.value?.let { Uri.decode(it.lastPathSegment) } ?: "Not set",
            modifier = Modifier.padding(vertical = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        // The picker opens at the current folder when one is set and at its default location when
        // the value is null.
        Button(
            onClick = { folderPickerLauncher.launch(outputFolderUriDelegate.value) },
            content = SettingsScreenSingletons.browseLabel
        )
    }
}
