package com.cyvonix.core.services

import android.app.Application
import com.cyvonix.core.models.DiscMetadata
import com.cyvonix.core.models.DiscToc

/** Looks a disc up on MusicBrainz by its disc id. */
class MusicBrainzRepository(private val application: Application) {
    suspend fun lookup(toc: DiscToc): DiscMetadata? {
        TODO("USB CD drive: status, disc lookup and eject")
    }
}
