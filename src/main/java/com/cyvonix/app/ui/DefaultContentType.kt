/*
 * A content-type function that returns null for every item, whatever it is.
 */
package com.cyvonix.app.ui

internal object DefaultContentType : Function1<Any?, Nothing?> {
    override operator fun invoke(it: Any?): Nothing? {
        return null
    }
}
