/*
 * Lays out the main screen as a bottom-sheet scaffold, with the navigation host as body and a
 * now-playing sheet that peeks only while a track title is set. While a title is set, a mini bar
 * is drawn over the scaffold and slides away once the sheet is nearly fully open. A single
 * progress lambda turns the sheet's current offset into a 0–1 fraction. Both the visibility check
 * and the animated bar read that lambda. All state arrives as Compose State holders, so each
 * invoke reads current values.
 */
package com.cyvonix.app

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the states, launcher and controllers that the sheet, body and bar composables need, and
 * passes them on unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
class MainScreenContent(
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val currentTrackTitle: State<String?>,
    private val coroutineScope: CoroutineScope,
    private val currentAlbumArtUri: State<Uri?>,
    private val activity: MainActivity,
    private val isExternalOutput: Boolean,
    private val displayColor: androidx.compose.ui.graphics.Color,
    private val isControllerReady: State<Boolean>,
    private val bluetoothPermLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val navController: NavHostController,
    private val currentTrackArtist: State<String>,
    private val activeDevice: State<com.cyvonix.core.output.OutputDevice?>
) {
    /**
     * Must be called from composition, because it reads window insets and the local density and
     * configuration.
     */
    @Composable
    operator fun invoke() {
        // A null title means nothing is playing, so the sheet gets no peek height and the overlay
        // bar is skipped.
        val hasPeek = currentTrackTitle.value != null
        // The peek is the bottom navigation-bar inset plus 64dp, so the visible strip clears the
        // system bar. For example, a 48dp inset gives a 112dp peek.
        val sheetPeekHeight = if (hasPeek) {
            val navBarPx = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
            val baseHeightForBar = navBarPx + 64.dp
            baseHeightForBar
        } else 0.dp
        // The sheet and body factories return composable functions. These are invoked with the
        // scaffold's column scope and inner padding respectively.
        BottomSheetScaffold(
            sheetContent = { MainActivityOnCreateSheetContent(
                bottomSheetScaffoldState = bottomSheetScaffoldState,
                currentTrackTitleDelegate = currentTrackTitle,
                coroutineScope = coroutineScope,
                currentAlbumArtUriDelegate = currentAlbumArtUri,
                activity = activity,
                isExternalOutput = isExternalOutput,
                displayColor = displayColor,
                isControllerReadyDelegate = isControllerReady,
                bluetoothPermLauncher = bluetoothPermLauncher,
                context = context
            )(this) },
            modifier = Modifier.Companion.fillMaxSize(),
            scaffoldState = bottomSheetScaffoldState,
            sheetPeekHeight = sheetPeekHeight,
            snackbarHost = { SnackbarSlot(it) },
            content = { MainActivityNavHostContent(
                navController = navController,
                activity = activity
            )(it) }
        )
        // Drawn after the scaffold in the same parent, so the bar overlays the sheet rather than
        // being laid out beside it.
        if (hasPeek) {
            val density = LocalDensity.current
            val screenHeight = LocalConfiguration.current.screenHeightDp.dp
            val screenHeightPx = with(receiver = density) { screenHeight.toPx() }
            // Uses the same sum as sheetPeekHeight but in pixels. If the two differ, a progress of
            // 0 no longer lines up with the peeked sheet.
            val peekHeightPx = with(receiver = density) {
                (64.dp + WindowInsets.navigationBars.asPaddingValues()
                    .calculateBottomPadding()).toPx()
            }
            // Remembered per sheet state and size, so the lambda is stable across recompositions.
            // It reads the offset only when called.
            val progressProvider: () -> Float = remember(bottomSheetScaffoldState, screenHeightPx, peekHeightPx) {
                { progressFraction(bottomSheetScaffoldState, screenHeightPx, peekHeightPx) }
            }
            // The bar stays visible until the sheet is almost fully expanded.
            val showBar = remember(progressProvider) { derivedStateOf { isBelowThreshold(progressProvider) } }
            // Bottom-center alignment pins the bar to the screen's lower edge.
            Box(
                modifier = Modifier.Companion.fillMaxSize(),
                contentAlignment = Alignment.Companion.BottomCenter
            ) {
                // Each slide lambda receives the bar's full height and returns it, so the bar
                // moves by exactly its own height, starting below its resting place and leaving
                // downward.
                AnimatedVisibility(
                    visible = isBarVisible(showBar),
                    enter = slideInVertically(initialOffsetY = { MainScreenContent.Companion.initialOffsetOf(it = it) }),
                    exit = slideOutVertically(targetOffsetY = {
                        MainScreenContent.Companion.targetOffsetOf(
                            it = it
                        )
                    })
                ) {
                    // Gets the progress lambda rather than a value, so it can read the live
                    // expansion itself.
                    MainActivityAnimatedContent(
                        progressProvider = progressProvider,
                        activity = activity,
                        isExternalOutput = isExternalOutput,
                        displayColor = displayColor,
                        currentTrackTitleDelegate = currentTrackTitle,
                        currentTrackArtistDelegate = currentTrackArtist,
                        currentAlbumArtUriDelegate = currentAlbumArtUri,
                        isControllerReadyDelegate = isControllerReady,
                        activeDeviceDelegate = activeDevice,
                        bluetoothPermLauncher = bluetoothPermLauncher,
                        context = context,
                        coroutineScope = coroutineScope,
                        bottomSheetScaffoldState = bottomSheetScaffoldState
                    )(this)
                }
            }
        }
    }

    companion object {
        // Expansion of the sheet between its peek height (0) and full screen (1).
        @OptIn(ExperimentalMaterial3Api::class)
        fun progressFraction(
            sheetState: BottomSheetScaffoldState,
            screenHeightPx: Float,
            peekHeightPx: Float
        ): Float =
            try {
                // With a 2000px screen and 200px peek, available is 1800. An offset of 1800 gives
                // 0, 900 gives 0.5 and 0 gives 1. An offset past 1800, such as 2000, gives about
                // -0.11 and is clamped to 0.
                val offset = sheetState.bottomSheetState.requireOffset()
                val available = screenHeightPx - peekHeightPx
                // A screen no taller than the peek leaves no travel, so this returns 0 instead of
                // dividing by zero or a negative span.
                if (available <= 0f) 0f else (1f - (offset / available)).coerceIn(0f, 1f)
            } catch (_: IllegalStateException) {
                // requireOffset() throws if the anchors haven't been calculated yet (e.g. during
                // initial layout measurement). We fall back to 0.0f or 1.0f based on the expected state.
                when (sheetState.bottomSheetState.targetValue) {
                    // Partially expanded and hidden targets both fall through to 0.
                    SheetValue.Expanded -> 1.0f
                    else -> 0.0f
                }
            }

        /**
         * The 0.99 cutoff keeps the bar at 0.985 but hides it at 0.995. Inside derivedStateOf,
         * readers are notified only when this boolean flips, not on every offset change.
         */
        @OptIn(ExperimentalMaterial3Api::class)
        fun isBelowThreshold(progressProvider: () -> Float): Boolean = progressProvider() < 0.99f

        /**
         * Reading value here subscribes the calling composition to changes in showBar.
         */
        fun isBarVisible(showBar: State<Boolean>) = showBar.value

        /**
         * The full height as the start offset begins the slide entirely below the bar's final
         * position.
         */
        private fun initialOffsetOf(it: Int): Int = it

        /**
         * The full height as the target offset ends the slide entirely below the bar's resting
         * position.
         */
        private fun targetOffsetOf(it: Int): Int = it
    }
}
