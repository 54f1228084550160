package com.cyvonix.app.ui

// Resolves the content type of the item at a given list index.
class ContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when the index falls outside the list.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
