package com.cyvonix.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

/** The home screen's top bar: the library's status line and the ways to the statistics and Settings. */
@Composable
fun TopBar(statusText: String, navController: NavHostController) {
    TopAppBar(
        title = { StatusLabel(statusText) },
        actions = {
            IconButton(onClick = { navController.navigate("about") }) {
                Icon(Icons.Default.BarChart, contentDescription = "Statistics")
            }
            IconButton(onClick = { navController.navigate("settings") }, content = MainActivitySingletons.settingsIcon)
        }
    )
}
