/*
 * Turns a list position into a content type by applying contentType to the item at that position,
 * recording coverage in a three-slot probe array from ItemAccessorProbes.
 */
package com.cyvonix.app.ui

import java.lang.invoke.MethodHandles
import org.jacoco.agent.rt.internal_4742761.Offline

class ItemAccessor(
        private val contentType: (Any?) -> Any?,
        private val items: List<Any?>
    ) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        val probes = ItemAccessorProbes.get() as BooleanArray
        // For index 2 in a three-item list this returns contentType(items[2]). An index outside 0
        // until items.size makes List.get throw before slots 1 and 2 are set.
        val invoke = contentType(items.get(index))
        probes[1] = true
        probes[2] = true
        return invoke
    }

    companion object {
        @JvmStatic
        fun `$jacocoInit`(lookup: MethodHandles.Lookup?, name: String?, type: Class<*>?): BooleanArray {
            return Offline.getProbes(8366386768170598166L, "com/cyvonix/app/ui/ComponentsKt\$LibrarySection\$4\$2\$4\$invoke\$lambda\$3\$lambda\$2\$\$inlined\$items\$default\$3", 3)
        }
    }

    init {
        val probes = ItemAccessorProbes.get() as BooleanArray
        probes[0] = true
    }
}
