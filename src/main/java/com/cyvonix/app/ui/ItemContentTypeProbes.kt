/*
 * Caches ItemContentType's four-slot probe array in CONST after the first get.
 */
package com.cyvonix.app.ui

object ItemContentTypeProbes {
    @JvmField
    var CONST: Any? = null
    @JvmField
    var INITIALIZED = false

    @JvmStatic
    fun get(): Any? {
        if (!INITIALIZED) {
            // Locking on the class plus the second check keep the fetch to a single call under
            // concurrent first access.
            synchronized(ItemContentTypeProbes::class.java) {
                if (!INITIALIZED) {
                    CONST = ItemContentType.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
                    INITIALIZED = true
                }
            }
        }
        return CONST
    }
}
