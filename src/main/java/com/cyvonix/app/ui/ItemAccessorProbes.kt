/*
 * Lazily obtains ItemAccessor's probe array on the first get and returns the cached CONST
 * afterwards.
 */
package com.cyvonix.app.ui

object ItemAccessorProbes {
    @JvmField
    var CONST: Any? = null
    @JvmField
    var INITIALIZED = false

    @JvmStatic
    fun get(): Any? {
        if (!INITIALIZED) {
            // The inner check stops a thread that waited on the lock from fetching again.
            synchronized(ItemAccessorProbes::class.java) {
                if (!INITIALIZED) {
                    CONST = ItemAccessor.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
                    INITIALIZED = true
                }
            }
        }
        return CONST
    }
}
