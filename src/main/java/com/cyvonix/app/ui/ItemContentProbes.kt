/*
 * Lazily obtains ItemContent's probe array once, caching it in CONST.
 */
package com.cyvonix.app.ui

object ItemContentProbes {
    @JvmField
    var CONST: Any? = null
    @JvmField
    var INITIALIZED = false

    @JvmStatic
    fun get(): Any? {
        if (!INITIALIZED) {
            synchronized(ItemContentProbes::class.java) {
                if (!INITIALIZED) {
                    // Runs only for the first caller that takes the lock while INITIALIZED is
                    // false.
                    CONST = ItemContent.`$jacocoInit`(null, "\$jacocoData", Any::class.java)
                    INITIALIZED = true
                }
            }
        }
        return CONST
    }
}
