/*
 * Icon button that calls onNavigateBack when tapped, drawn by BackArrowIcon.content().
 */
package com.cyvonix.app.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun NavigateBackIcon(onNavigateBack: () -> Unit) {
    IconButton(
        onClick = onNavigateBack
    ) {
        BackArrowIcon.content()
    }
}
