/*
 * Each lookup builds a new MusicBrainzRepository from the application and passes the table of
 * contents.
 */
package com.cyvonix.app.ui

import android.app.Application
import com.cyvonix.core.models.DiscToc
import com.cyvonix.core.services.MusicBrainzRepository

internal class AppViewModelDiscLookup(private val application: Application) {
    suspend operator fun invoke(toc: DiscToc) =
        MusicBrainzRepository(application).lookup(toc)
}
