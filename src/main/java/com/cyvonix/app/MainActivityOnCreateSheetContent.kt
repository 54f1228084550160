/*
 * Renders the body of a bottom sheet that grows from a short peek strip into the full now-playing
 * screen. The constructor stores the scaffold state, the track, artwork and readiness state
 * holders, and the objects the callbacks need. Invoking the class composes a back handler, a
 * blurred-artwork or flat background, and the now-playing screen faded in by how far the sheet is
 * open. One expansion fraction, taken from the sheet's offset against the screen height minus the
 * peek height, drives both whether the screen is shown and its alpha.
 */
package com.cyvonix.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import com.cyvonix.app.MainActivityOnCreateContent.Companion.openOutputSheetWithPermissionCheck
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyvonix.app.ui.NowPlayingScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MainActivityOnCreateSheetContent(
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val currentTrackTitleDelegate: State<String?>,
    private val coroutineScope: CoroutineScope,
    private val currentAlbumArtUriDelegate: State<android.net.Uri?>,
    private val activity: MainActivity,
    private val isExternalOutput: Boolean,
    private val displayColor: Color,
    private val isControllerReadyDelegate: State<Boolean>,
    private val bluetoothPermLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val context: Context,
) {
    /**
     * Reads the delegates' values directly, so this content recomposes when the title, artwork or
     * controller readiness changes.
     */
    @Composable
    operator fun invoke(it: ColumnScope) {

        if (currentTrackTitleDelegate.value != null) {
            // Counts the sheet as expanded while it is still moving toward Expanded, so Back also
            // collapses it mid-animation. The handler is only composed when a track title exists.
            val isSheetExpanded = bottomSheetScaffoldState.bottomSheetState.currentValue == SheetValue.Expanded || bottomSheetScaffoldState.bottomSheetState.targetValue == SheetValue.Expanded
            BackHandler(enabled = isSheetExpanded) {
                coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() }
            }
        }

        val density = androidx.compose.ui.platform.LocalDensity.current
        val screenHeightPx = with(density) { androidx.compose.ui.platform.LocalConfiguration.current.screenHeightDp.dp.toPx() }
        val peekHeightPx = if (currentTrackTitleDelegate.value != null) {
            // Peek height is 64dp plus the navigation-bar inset. With no track it is 0, so the
            // whole screen height becomes the travel range.
            with(density) { (64.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()).toPx() }
        } else 0f

        // Expansion fraction of the sheet: 0 at peek height, 1 when fully expanded
        val getProgress = remember(bottomSheetScaffoldState, screenHeightPx, peekHeightPx) {
            {
                try {
                    val offset = bottomSheetScaffoldState.bottomSheetState.requireOffset()
                    // Example: with a screen height of 2000px and a peek of 200px, maxOffset is
                    // 1800. An offset of 1100 gives 1 - 1100/1800 ≈ 0.39, offset 0 gives 1, and
                    // offset 1800 gives 0.
                    val maxOffset = screenHeightPx - peekHeightPx
                    // The maxOffset guard avoids dividing by zero or by a negative range. The
                    // coercion clamps overshoot during drags.
                    if (maxOffset <= 0f) 0f else (1f - offset / maxOffset).coerceIn(0f, 1f)
                } catch (e: IllegalStateException) {
                    // requireOffset throws before the sheet has been laid out. Until then the
                    // target value alone picks fully open or closed.
                    if (bottomSheetScaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) 1f else 0f
                }
            }
        }

        // derivedStateOf recomposes only when the fraction crosses 0.01, not on every frame of a
        // drag.
        val showScreen by remember(getProgress) { derivedStateOf { getProgress() > 0.01f } }

        Box(modifier = Modifier.fillMaxWidth()) {
            if (currentAlbumArtUriDelegate.value != null) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(currentAlbumArtUriDelegate.value)
                        .allowHardware(false)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .blur(50.dp),
                    contentScale = ContentScale.Crop
                )
                // A 70% black layer darkens the blurred artwork that sits beneath the now-playing
                // screen.
                Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.7f)))
            } else {
                Box(modifier = Modifier.fillMaxSize().background(Color(0xFF191C20)))
            }

            if (showScreen) {
                // Alpha is set inside the graphicsLayer block, so the progress is read at draw
                // time and the fade updates without recomposing.
                Box(modifier = Modifier.fillMaxWidth().graphicsLayer { alpha = getProgress() }) {
                    NowPlayingScreen(
                        viewModel = activity.appViewModel,
                        enabled = isControllerReadyDelegate.value,
                        isExternalOutput = isExternalOutput,
                        onOutputDeviceClick = {
                            openOutputSheetWithPermissionCheck(activity, bluetoothPermLauncher, context)
                        },
                        onCollapse = {
                            coroutineScope.launch { bottomSheetScaffoldState.bottomSheetState.partialExpand() }
                        },
                        primaryColor = displayColor
                    )
                }
            }
        }
    }

}
