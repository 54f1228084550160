package com.cyvonix.app.ui

internal class IndexedContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Looks up the item at index and returns its content type; index must be within items.
     */
    override operator fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
