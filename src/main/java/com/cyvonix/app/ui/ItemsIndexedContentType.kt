package com.cyvonix.app.ui

import com.cyvonix.core.output.TrackInfo

// No content type is used; the item is still looked up so a bad index fails here.
internal class ItemsIndexedContentType(
    private val items: List<TrackInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
