/*
 * Called as a no-argument callback, it scrolls the given list back to its first item and tells the
 * view model to select this album by id and title.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.lazy.LazyListState

import com.cyvonix.app.library.AlbumInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AlbumSelectAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AppViewModel,
    private val album: AlbumInfo,
    private val listState: LazyListState
) : Function0<Unit> {
    override operator fun invoke() {
        // launch returns at once, so selectAlbum below runs without waiting for the scroll to
        // finish.
        coroutineScope.launch {
            listState.scrollToItem(0)
        }
        viewModel.selectAlbum(album.id, album.title)
    }
}
