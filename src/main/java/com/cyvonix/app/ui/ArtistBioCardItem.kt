/*
 * Renders an artist biography as a lazy list item inside a full-width, padded, large-shaped card
 * on the surface-variant colour. Expansion and overflow flags are remembered per item and passed,
 * with the bio state, to ArtistBioCard, which composes the card's content from them.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ArtistBioCardItem(val bio: State<String?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The card content reads and updates both states, so the state holders are passed on
        val isExpanded = remember { mutableStateOf(false) }
        val hasOverflow = remember { mutableStateOf(false) }
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            )
        ) {
            ArtistBioCard(
                bio = bio,
                isExpanded = isExpanded,
                hasOverflow = hasOverflow
            )
        }
    }
}
