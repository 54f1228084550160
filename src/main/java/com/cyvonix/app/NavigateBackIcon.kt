/*
 * Shows a back-arrow button that pops the current destination off the navigation back stack when
 * tapped.
 */
package com.cyvonix.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

internal class NavigateBackIcon(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = { navController.popBackStack() }) {
            // The auto-mirrored arrow flips in right-to-left layouts, and "Back" is the label
            // screen readers announce.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
