/*
 * Renders fixed hint text for a search field, using Text's default styling.
 */
package com.cyvonix.app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun SearchPlaceholder() {
    Text("Search artists or albums")
}
