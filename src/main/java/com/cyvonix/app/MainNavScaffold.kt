/*
 * Builds a full-size Scaffold whose top bar comes from AboutTopBar and whose body comes from
 * AboutScaffoldContent. Each of these is constructed and then invoked inline on every composition,
 * and the content lambda hands the Scaffold's padding values straight to the body.
 */
package com.cyvonix.app

import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material3.Scaffold
import androidx.navigation.NavHostController

class MainNavScaffold(
    private val navController: NavHostController,
    private val activity: MainActivity
) {

    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry
    ) {
        // The padding given to the body keeps the default insets, such as the status bar, but
        // leaves out the navigation bars. The body must therefore handle any overlap at the bottom
        // edge itself.
        Scaffold(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            topBar = { AboutTopBar(navController)() },
            // Exclude navigation bars inset
            contentWindowInsets = androidx.compose.material3.ScaffoldDefaults.contentWindowInsets
                .exclude(androidx.compose.foundation.layout.WindowInsets.navigationBars),
            content = { AboutScaffoldContent(activity, navController)(it) }
        )
    }
}
