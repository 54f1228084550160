/*
 * Passes the list element at index to itemContent for rendering.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.SliderowItem(index: Int, items: List<Any?>, itemContent: @Composable (Any?) -> Unit) {
    // An index outside items fails here before any content renders.
    val item = items[index]
    itemContent(item)
}
