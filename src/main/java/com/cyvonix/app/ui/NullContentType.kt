package com.cyvonix.app.ui

// Default content type for lazy list items: none.
object NullContentType : (Any) -> Any? {
    /**
     * Returns null for every item, so no item is given a distinct content type.
     */
    override fun invoke(item: Any): Any? = null
}
