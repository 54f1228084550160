package com.cyvonix.app.ui

// Maps a list index to the content type of the item at that index.
internal class ItemIndexContent(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items' bounds, or the list access throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
