/*
 * Keeps the disc metadata and output URI given at construction and passes both to
 * commitRippedAlbum whenever commit runs.
 */
package com.cyvonix.app.ui

import com.cyvonix.core.models.DiscMetadata

internal class RippedAlbumCommitter(
    private val viewModel: AppViewModel,
    private val capturedMeta: DiscMetadata,
    private val capturedOutputUri: String
) {
    suspend fun commit() { viewModel.commitRippedAlbum(capturedMeta, capturedOutputUri) }
}
