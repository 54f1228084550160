/*
 * Fills the scaffold body with the About screen and hands it the activity's drive offset
 * repository and shared view model.
 */
package com.cyvonix.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.cyvonix.app.ui.AboutScreen

internal class AboutScaffoldContent(
    private val activity: MainActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scaffoldPadding: PaddingValues) {
        // The scaffold padding is applied before the screen, so the content does not sit under the
        // scaffold's bars.
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(scaffoldPadding), contentAlignment = Alignment.TopStart) {
            // Choosing an album first records it on the view model and then opens the track_list
            // route, so the selection is already set when that route appears.
            AboutScreen(
                driveOffsetRepository = activity.driveOffsetRepository,
                viewModel = activity.appViewModel,
                onLoadAlbum = { releaseId, releaseTitle ->
                    activity.appViewModel.selectAlbum(releaseId, releaseTitle)
                    navController.navigate("track_list")
                }
            )
        }
    }
}
