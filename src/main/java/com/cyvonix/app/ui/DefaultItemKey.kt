/*
 * A key function that returns null for every input.
 */
package com.cyvonix.app.ui

internal object DefaultItemKey : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? = null
}
