package com.cyvonix.core.services

import com.cyvonix.core.models.DiscMetadata

/** A cover found for a disc. */
data class ResolvedArtwork(val url: String)

/** Finds a disc's front cover on the Cover Art Archive. */
class ArtworkResolver {
    suspend fun resolveArtwork(metadata: DiscMetadata): ResolvedArtwork? {
        TODO("USB CD drive: status, disc lookup and eject")
    }
}
