package com.cyvonix.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

/**
 * Holds stateless composable lambdas as single instances, so each use reads the same object rather
 * than creating a new one on every recomposition. backIcon and statisticsBackIcon draw the same back icon.
 */
internal object MainActivitySingletons {
	
	// Settings action icon
	val settingsIcon: @Composable () -> Unit =
		{
			Icon(Icons.Default.Settings, contentDescription = "Settings")
		}
	
	// Settings screen title
	val settingsTitle: @Composable () -> Unit =
		{
			Text("Settings", maxLines = 1, overflow = TextOverflow.Ellipsis)
		}
	
	// Back navigation icon
	val backIcon: @Composable () -> Unit =
		{
			Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
		}
	
	// Statistics screen title
	val statisticsTitle: @Composable () -> Unit =
		{
			Text("Statistics", maxLines = 1, overflow = TextOverflow.Ellipsis)
		}
	
	// Back navigation icon
	val statisticsBackIcon: @Composable () -> Unit =
		{
			Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
		}
}
