/*
 * Maps a list index to a content type by passing the item at that index to the contentType
 * function.
 */
package com.cyvonix.app.ui

class SliderowContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
