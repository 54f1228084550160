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
 * than creating a new one on every recomposition. lambda_3 and lambda_5 draw the same back icon.
 */
internal object ComposableSingletonsMainActivityKt {
	
	// Settings action icon
	val lambda_1: @Composable () -> Unit =
		{
			Icon(Icons.Default.Settings, contentDescription = "Settings")
		}
	
	// Settings screen title
	val lambda_2: @Composable () -> Unit =
		{
			Text("Settings", maxLines = 1, overflow = TextOverflow.Ellipsis)
		}
	
	// Back navigation icon
	val lambda_3: @Composable () -> Unit =
		{
			Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
		}
	
	// Statistics screen title
	val lambda_4: @Composable () -> Unit =
		{
			Text("Statistics", maxLines = 1, overflow = TextOverflow.Ellipsis)
		}
	
	// Back navigation icon
	val lambda_5: @Composable () -> Unit =
		{
			Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
		}
}
