/*
 * Builds the app's main screen as a composable object that the activity invokes. It gathers the
 * view model's state flows as Compose state, starts effects keyed on the share intent, album art
 * URI, drive status and UI events, and picks a theme seed colour. It then hands everything to
 * MainScreenContent inside CyvoNixTheme, with a modal output-device sheet shown on top while the
 * view model's flag is set. The companion helper checks Bluetooth permissions before the output
 * sheet may open.
 */
package com.cyvonix.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.navigation.compose.rememberNavController
import com.cyvonix.app.ui.theme.CyvoNixTheme

/**
 * Content composed from MainActivity.onCreate.
 * The Activity argument is needed for permission checks and state access.
 */
class MainActivityOnCreateContent(private val activity: MainActivity) {

    /**
     * Takes the activity, launcher and context as arguments, so it does not need an instance of
     * this class.
     */
    companion object {
        fun openOutputSheetWithPermissionCheck(
            activity: MainActivity,
            bluetoothPermLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
            context: android.content.Context
        ) {
            // From Android 12 (API 31), BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime
            // permissions; older versions open the sheet straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val needed = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                // Both permissions must be granted; if either is missing, the whole array is
                // requested again, including one that is already granted.
                val allGranted = needed.all {
                    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                }
                if (allGranted) activity.appViewModel.openOutputDeviceSheet()
                else bluetoothPermLauncher.launch(needed)
            } else {
                activity.appViewModel.openOutputDeviceSheet()
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val context = LocalContext.current
        // The callback opens the sheet whatever the user answered, without reading the result map.
        val bluetoothPermLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { activity.appViewModel.openOutputDeviceSheet() }

        // Keyed on Unit, so it runs once while this content stays composed and is not restarted on
        // recomposition.
        LaunchedEffect(Unit, block = ShareIntentLambda(activity))

        val navController = rememberNavController()
        val isControllerReady = activity.appViewModel.isControllerReady.collectAsState()
        val currentTrackTitle = activity.appViewModel.currentTrackTitle.collectAsState()
        val currentTrackArtist = activity.appViewModel.currentTrackArtist.collectAsState()
        val currentAlbumArtUri = activity.appViewModel.currentAlbumArtUri.collectAsState()
        // Starts at the same colour that the seed check below treats as "no extracted colour".
        val dominantColor = remember { mutableStateOf(Color(0xFF141414)) }

        // Keyed on the URI value, so a new album art URI cancels the running effect and starts a
        // fresh one.
        LaunchedEffect(currentAlbumArtUri.value, block = DominantColorLambda(context, dominantColor, currentAlbumArtUri))

        val primaryColor = MaterialTheme.colorScheme.primary
        // While dominantColor still holds its initial value, the theme primary is used instead. An
        // extracted colour exactly equal to that value would also fall back to primary.
        val stableSeedColor = if (dominantColor.value == Color(0xFF141414)) primaryColor else dominantColor.value

        val snackbarHostState = remember { SnackbarHostState() }
        // skipHiddenState keeps the standard sheet from being hidden, so it starts and stays at
        // least partially expanded. It shares snackbarHostState with the UI-event effect.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberStandardBottomSheetState(
                initialValue = SheetValue.PartiallyExpanded,
                skipHiddenState = true
            ),
            snackbarHostState = snackbarHostState
        )

        val driveStatus = activity.appViewModel.driveStatus.collectAsState()
        val dacState = activity.appViewModel.dacState.collectAsState()
        val activeDevice = activity.appViewModel.activeDevice.collectAsState()
        val availableDevices = activity.appViewModel.availableDevices.collectAsState()
        // Read through a delegate, so a change to the flag recomposes this function.
        val showOutputSheet by activity.appViewModel.showOutputSheet.collectAsState()

        // Any device other than ThisPhone counts as external, UPnP devices included.
        val isExternalOutput = activeDevice.value !is com.cyvonix.core.output.OutputDevice.ThisPhone
        val isUpnpOutput = activeDevice.value is com.cyvonix.core.output.OutputDevice.Upnp

        // Restarts each time the drive status value changes.
        LaunchedEffect(driveStatus.value, block = DriveStatusLambda(activity, driveStatus))
        LaunchedEffect(Unit, block = UiEventLambda(activity, snackbarHostState))

        val coroutineScope = rememberCoroutineScope()

        CyvoNixTheme {
            // Constructs MainScreenContent and invokes it immediately with the trailing ().
            MainScreenContent(scaffoldState, currentTrackTitle, coroutineScope,
                currentAlbumArtUri, activity, isExternalOutput, stableSeedColor,
                isControllerReady, bluetoothPermLauncher, context,
                snackbarHostState, navController, currentTrackArtist, activeDevice)()
        }

        // The sheet stays composed only while showOutputSheet is true; dismissing it calls
        // closeOutputDeviceSheet.
        if (showOutputSheet) {
            // Created inside the if, so each opening gets fresh sheet state; skipPartiallyExpanded
            // makes it open fully.
            val outputSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            ModalBottomSheet(
                onDismissRequest = { activity.appViewModel.closeOutputDeviceSheet() },
                sheetState = outputSheetState,
                containerColor = Color(0xFF121212)
            ) {
                OutputDeviceSheetContent(activity, availableDevices, activeDevice, dacState)
            }
        }
    }
}
