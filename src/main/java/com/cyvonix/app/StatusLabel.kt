/*
 * Draws a one-line status caption in the theme's label style, using the on-surface color at 70%
 * opacity.
 */
package com.cyvonix.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow

/**
 * Long text ends in an ellipsis instead of wrapping, and the status_label tag lets UI tests find
 * it.
 */
@Composable
fun StatusLabel(statusText: String) =
    Text(text = statusText, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium, modifier = Modifier.semantics { testTag = "status_label" })
