/*
 * Draws the settings route inside a Scaffold. The top bar has the shared Settings title and a back
 * button that pops the back stack. The body is SettingsScreen on the activity's AppViewModel, so
 * changes land in the same model the other screens read, and its calibrate action navigates to the
 * calibration route.
 */
package com.cyvonix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvonix.app.ui.SettingsScreen

/** Content for the "settings" route: the Settings title, back, and the settings screen. */
internal class SettingsDestination(
    private val activity: MainActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The padding the Scaffold passes down is applied to SettingsScreen; without it the
        // screen's top would sit under the app bar.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    title = MainActivitySingletons.settingsTitle,
                    navigationIcon = {
                        IconButton(onClick = { navController.popBackStack() }, content = MainActivitySingletons.backIcon)
                    }
                )
            }
        ) { padding ->
            SettingsScreen(viewModel = activity.appViewModel, modifier = Modifier.padding(padding), onCalibrate = { navController.navigate("calibration") })
        }
    }
}
