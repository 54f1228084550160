/*
 * Holds one shared composable lambda, usable in any @Composable () -> Unit slot, that draws the
 * auto-mirrored back arrow, which flips in right-to-left layouts.
 */
package com.cyvonix.app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object BackArrowIcon {
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }
}
