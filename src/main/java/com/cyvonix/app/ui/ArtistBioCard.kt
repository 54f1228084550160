/*
 * Shows an "About" heading above an artist bio that collapses to three lines, with a clickable
 * "Read more" or "Read less" toggle. The caller owns all three state holders: bio is only read,
 * each toggle tap flips isExpanded, and the layout callback sets hasOverflow when collapsed text
 * is cut off, which makes the toggle appear.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.ArtistBioCard(
    bio: State<String?>,
    isExpanded: MutableState<Boolean>,
    hasOverflow: MutableState<Boolean>
) {

    Column(modifier = Modifier.Companion.padding(16.dp),verticalArrangement = Arrangement.Top,horizontalAlignment = Alignment.Companion.Start) {
        Text(
            text = "About",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(modifier = Modifier.Companion.height(8.dp))
        
        // bio.value must be non-null when this composes, or the !! operator throws a
        // NullPointerException.
        Text(
            text = bio.value!!,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = if (isExpanded.value) Int.MAX_VALUE else 3,
            overflow = TextOverflow.Companion.Ellipsis,
            // Remember that the collapsed text was truncated so the toggle stays visible.
            onTextLayout = { textLayoutResult ->
                if (!isExpanded.value && textLayoutResult.hasVisualOverflow) {
                    // Nothing here resets the flag, so once a collapsed layout has overflowed, the
                    // toggle stays even if a later layout fits.
                    hasOverflow.value = true
                }
            }
        )

        // The isExpanded check keeps "Read less" visible, because expanded text never overflows; a
        // five-line bio first shows three lines with "Read more", then all five with "Read less".
        if (hasOverflow.value || isExpanded.value) {
            Text(
                text = if (isExpanded.value) "Read less" else "Read more",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.Companion
                    .padding(top = 4.dp)
                    .clickable { isExpanded.value = !isExpanded.value }
            )
        }
    }
}
