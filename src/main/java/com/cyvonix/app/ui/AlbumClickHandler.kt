/*
 * Binds one album to its click callback as a no-argument function.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo

class AlbumClickHandler(
    private val onAlbumClick: (AlbumInfo) -> Unit,
    private val album: AlbumInfo
) : () -> Unit {
    override fun invoke() {
        onAlbumClick(album)
    }
}
