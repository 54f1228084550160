/*
 * Binds one album to a navigation callback; invoking it passes the album's id and title.
 */
package com.cyvonix.app.ui

import com.cyvonix.app.library.AlbumInfo

class ArtistAlbumClick(val onNavigateToAlbum: Function2<Long, String, Unit>, val album: AlbumInfo) : Function0<Unit> {
    override fun invoke() {
        onNavigateToAlbum(
            album.id,
            album.title
        )
    }
}
