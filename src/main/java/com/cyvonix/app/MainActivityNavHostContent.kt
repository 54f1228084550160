/*
 * Builds the navigation host whose start route is the device list, with five more routes. Each
 * route constructs its destination object with the activity and nav controller, then calls it.
 * Forward navigation slides the new screen in from the right while the old one leaves to the left,
 * both fading. Popping reverses both directions.
 */
package com.cyvonix.app

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog

internal class MainActivityNavHostContent(
    private val navController: androidx.navigation.NavHostController,
    private val activity: MainActivity
) {

    @Composable
    operator fun invoke(innerPadding: androidx.compose.foundation.layout.PaddingValues) {
        // Top padding is forced to zero so content begins at the host's top edge, while the start,
        // end and bottom insets still apply. Start and end need the layout direction because start
        // is the right side in right-to-left layouts.
        val modifier = Modifier
            .padding(
                start = innerPadding.calculateStartPadding(androidx.compose.ui.platform.LocalLayoutDirection.current),
                top = 0.dp,
                end = innerPadding.calculateEndPadding(androidx.compose.ui.platform.LocalLayoutDirection.current),
                bottom = innerPadding.calculateBottomPadding()
            )
            .fillMaxSize()

        // In each offset lambda `it` is the full width, so a 1080-pixel-wide screen enters from x
        // = 1080 going forward and from x = -1080 when popping.
        androidx.navigation.compose.NavHost(
            navController = navController,
            startDestination = "device_list",
            modifier = modifier,
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) + fadeIn() },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) + fadeOut() },
            popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) + fadeIn() },
            popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) + fadeOut() }
        ) {
            // Destination objects are recreated inside the lambda, receiving the animated scope
            // and the back stack entry.
            composable("device_list") { MainActivityDestination(activity, navController)(this, it) }
            composable("settings") { SettingsDestination(activity, navController)(this, it) }
            // Lets the calibration dialog pick its own width.
            dialog(
                "calibration",
                dialogProperties = androidx.compose.ui.window.DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) { OffsetCalibrationDestination(activity, navController)(it) }
            // The about route uses MainNavScaffold, whose constructor takes the nav controller
            // before the activity.
            composable("about") { MainNavScaffold(navController, activity)(this, it) }
            composable("track_list") { TrackListDestination(activity, navController)(this, it) }
            composable("artist") { ArtistDestination(activity, navController)(this, it) }
        }
    }
}
