/*
 * Shows the artist screen as a navigation destination, passing it the activity's shared
 * appViewModel and wiring its callbacks to the NavHostController. Choosing an album stores it in
 * the view model first, then either returns to or opens the track_list route.
 */
package com.cyvonix.app

import androidx.navigation.NavHostController

class ArtistDestination(
    private val activity: MainActivity,
    private val navController: NavHostController
) {

    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry
    ) {
        com.cyvonix.app.ui.ArtistScreen(
            viewModel = activity.appViewModel,
            onViewTracks = { albumId: Long, title: String ->
                activity.appViewModel.selectAlbum(albumId, title)
                // Go back to an existing track list instead of stacking another one
                if (navController.previousBackStackEntry?.destination?.route == "track_list") {
                    // No route argument is needed here because the selected album already sits in
                    // the shared view model before the pop.
                    navController.popBackStack()
                } else {
                    navController.navigate("track_list")
                }
            },
            onBack = { navController.popBackStack() }
        )
    }
}
