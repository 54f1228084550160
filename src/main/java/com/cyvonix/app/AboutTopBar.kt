/*
 * Draws a surface-coloured top app bar whose only control is a back button that pops the
 * navigation back stack.
 */
package com.cyvonix.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

internal class AboutTopBar(
    private val navController: NavHostController,
) {
    /**
     * The back icon helper is created and invoked inline on each composition and keeps no state of
     * its own.
     */
    @Composable
    operator fun invoke() {
        // The title is left empty, so the bar shows only the back icon.
        TopAppBar(
            title = { },
            navigationIcon = { NavigateBackIcon(navController)() },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
                navigationIconContentColor = MaterialTheme.colorScheme.onSurface
            )
        )
    }
}
