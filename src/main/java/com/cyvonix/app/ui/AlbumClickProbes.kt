/*
 * Fetches AlbumClick's coverage probe array on first use and caches it in CONST, so later calls
 * skip the lock.
 */
package com.cyvonix.app.ui

object AlbumClickProbes {
    @JvmField
    var CONST: Any? = null
    @JvmField
    var INITIALIZED = false

    @JvmStatic
    fun get(): Any? {
        if (!INITIALIZED) {
            synchronized(AlbumClickProbes::class.java) {
                if (!INITIALIZED) {
                    CONST = AlbumClick.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
                    INITIALIZED = true
                }
            }
        }
        return CONST
    }
}
