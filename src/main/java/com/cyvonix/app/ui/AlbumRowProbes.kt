/*
 * Fetches AlbumRow's coverage probe array once and caches it in CONST.
 */
package com.cyvonix.app.ui

object AlbumRowProbes {
    @JvmField
    var CONST: Any? = null
    @JvmField
    var INITIALIZED = false

    @JvmStatic
    fun get(): Any? {
        if (!INITIALIZED) {
            synchronized(AlbumRowProbes::class.java) {
                // Re-checked under the class lock so that concurrent first callers fetch the array
                // only once.
                if (!INITIALIZED) {
                    CONST = AlbumRow.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
                    INITIALIZED = true
                }
            }
        }
        return CONST
    }
}
