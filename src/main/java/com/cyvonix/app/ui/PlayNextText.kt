/*
 * Holds a composable lambda that shows the fixed label "Play Next".
 */
package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val PlayNextText: @Composable () -> Unit = {
    Text("Play Next")
}
