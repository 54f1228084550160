/*
 * Hosts the offset calibration screen as a navigation destination, passing it the activity's drive
 * offset repository and a back action that pops the navigation stack.
 */
package com.cyvonix.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.cyvonix.app.ui.calibration.OffsetCalibrationScreen

internal class OffsetCalibrationDestination(
    private val activity: MainActivity,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        OffsetCalibrationScreen(
            repository = activity.driveOffsetRepository,
            onBack = { navController.popBackStack() }
        )
    }
}
