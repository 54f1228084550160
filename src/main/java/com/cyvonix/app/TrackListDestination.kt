/*
 * Shows the track list as a navigation destination backed by the activity's shared appViewModel.
 * An info request passes the track number to shareRipInfo, and tapping an artist stores that
 * artist in the view model before pushing the artist route.
 */
package com.cyvonix.app

import androidx.navigation.NavHostController

class TrackListDestination(
    private val activity: MainActivity,
    private val navController: NavHostController
) {

    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry
    ) {
        com.cyvonix.app.ui.TrackListScreen(
            viewModel = activity.appViewModel,
            onViewInfo = { trackNum: Int -> activity.appViewModel.shareRipInfo(trackNum) },
            onViewArtist = { artistName: String ->
                activity.appViewModel.selectArtist(artistName)
                navController.navigate("artist")
            },
            onBack = { navController.popBackStack() }
        )
    }
}
