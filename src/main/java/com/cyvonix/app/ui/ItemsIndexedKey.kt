package com.cyvonix.app.ui

import com.cyvonix.core.output.TrackInfo

// Maps a list position to the stable key supplied for that item.
internal class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<TrackInfo>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException for an index outside items; the key function receives both
     * the position and the item.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
