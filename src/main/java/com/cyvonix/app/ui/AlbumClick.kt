/*
 * Wraps an album-click callback with one fixed album as a no-argument action. Invoke forwards the
 * album, and both invoke and construction record coverage in the three-slot array that
 * AlbumClickProbes caches.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo
import java.lang.invoke.MethodHandles
import org.jacoco.agent.rt.internal_4742761.Offline

class AlbumClick(
            private val onAlbumClick: (AlbumInfo) -> Unit,
            private val album: AlbumInfo
        ) : Function0<Unit> {

    override fun invoke() {
        val probes = AlbumClickProbes.get() as BooleanArray
        onAlbumClick.invoke(album)
        // Reached only when onAlbumClick returns normally; if it throws, slots 1 and 2 stay false.
        probes[1] = true
        probes[2] = true
    }

    companion object {
        @JvmStatic
        fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray {
            return Offline.getProbes(-3205547940451727030L, "com/cyvonix/app/ui/ComponentsKt\$LibrarySection\$4\$2\$4\$1\$1\$1\$1", 3)
        }
    }

    init {
        val probes = AlbumClickProbes.get() as BooleanArray
        probes[0] = true
    }
}
