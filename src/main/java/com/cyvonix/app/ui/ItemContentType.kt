/*
 * A single shared function that gives every album, null included, a content type of null, so all
 * items it is applied to fall under one type. It records coverage in a four-slot probe array.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo
import java.lang.invoke.MethodHandles
import org.jacoco.agent.rt.internal_4742761.Offline

object ItemContentType : Function1<AlbumInfo?, Nothing?> {
    @JvmStatic
    fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray {
        return Offline.getProbes(5928523226200002859L, "com/cyvonix/app/ui/ComponentsKt\$LibrarySection\$4\$2\$4\$invoke\$lambda\$3\$lambda\$2\$\$inlined\$items\$default\$1", 4)
    }

    override fun invoke(albumInfo: AlbumInfo?): Nothing? {
        val probes = ItemContentTypeProbes.get() as BooleanArray
        probes[1] = true
        probes[2] = true
        return null
    }

    init {
        val probes = ItemContentTypeProbes.get() as BooleanArray
        // Slots 0 and 3 are set once, at object initialization; invoke sets 1 and 2 on each call.
        probes[0] = true
        probes[3] = true
    }
}
