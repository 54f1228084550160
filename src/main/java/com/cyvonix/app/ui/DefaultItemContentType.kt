package com.cyvonix.app.ui

// Content type used for list items when none is given: always null.
internal object DefaultItemContentType : (Any?) -> Any? {
    /**
     * Ignores the item, so every item gets the same content type.
     */
    override fun invoke(item: Any?): Any? = null
}
