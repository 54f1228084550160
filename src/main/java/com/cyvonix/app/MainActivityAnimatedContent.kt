/*
 * Builds the collapsed now-playing bar for the main screen from Compose State holders captured at
 * construction, so each call shows their current values. The bar fades with a progress value read
 * on demand. Play/pause goes to the activity's view model. The device button opens the output
 * sheet through a Bluetooth permission check. Tapping the bar expands the bottom sheet on the
 * given coroutine scope.
 */
package com.cyvonix.app

import android.content.Context
import android.net.Uri
import com.cyvonix.app.MainActivityOnCreateContent.Companion.openOutputSheetWithPermissionCheck
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import com.cyvonix.app.ui.NowPlayingBar
import com.cyvonix.core.output.OutputDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Now-playing bar content that fades out as the progress reported by [progressProvider] grows. */
internal class MainActivityAnimatedContent(
    private val progressProvider: () -> Float,
    private val activity: MainActivity,
    private val isExternalOutput: Boolean,
    private val displayColor: Color,
    private val currentTrackTitleDelegate: State<String?>,
    private val currentTrackArtistDelegate: State<String>,
    private val currentAlbumArtUriDelegate: State<Uri?>,
    private val isControllerReadyDelegate: State<Boolean>,
    private val activeDeviceDelegate: State<OutputDevice?>,
    private val bluetoothPermLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val context: Context,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState
) {
    /**
     * Reading each State's value in this body subscribes the composable to it, so a change in
     * title, artist, art, readiness or device recomposes the bar.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Progress is read inside the graphicsLayer block, so only the draw layer updates when it
        // changes. For example, 0 gives full opacity, 0.25 gives alpha 0.75 and 1 hides the bar.
        Box(modifier = Modifier.fillMaxWidth().graphicsLayer { alpha = 1f - progressProvider() }, contentAlignment = Alignment.TopStart) {
            // A null title becomes an empty string. The CyvoNix flag is true only for a UsbDac
            // device, so a null or other device turns it off. Expanding is launched as a coroutine
            // because expand suspends during its animation.
            NowPlayingBar(
                isPlaying = activity.appViewModel.isPlaying,
                trackTitle = currentTrackTitleDelegate.value.orEmpty(),
                trackArtist = currentTrackArtistDelegate.value,
                albumArtUri = currentAlbumArtUriDelegate.value,
                isControllerReady = isControllerReadyDelegate.value,
                isCyvoNixActive = activeDeviceDelegate.value is OutputDevice.UsbDac,
                isExternalOutput = isExternalOutput,
                onPlayPauseClick = { activity.appViewModel.togglePlayPause() },
                onActiveDeviceClick = { openOutputSheetWithPermissionCheck(activity, bluetoothPermLauncher, context) },
                onClick = { coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.expand() } },
                themeSeedArgb = displayColor
            )
        }
    }
}
