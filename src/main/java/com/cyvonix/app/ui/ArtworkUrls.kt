/*
 * Maps a flow of resolved artwork to its URL, passing null through when no artwork is resolved.
 */
package com.cyvonix.app.ui

import com.cyvonix.core.services.ResolvedArtwork
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<ResolvedArtwork?>.artworkUrls(): Flow<String?> = map { it?.url }
