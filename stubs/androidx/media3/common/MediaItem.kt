// Stand-in for androidx.media3.common (media3 is not served for the JVM): the queue item and its metadata, with
// only the members the app reads.
package androidx.media3.common

import android.net.Uri
import android.os.Bundle

data class MediaItem(val mediaId: String, val mediaMetadata: MediaMetadata)

data class MediaMetadata(
    val title: CharSequence? = null,
    val artist: CharSequence? = null,
    val albumTitle: CharSequence? = null,
    val trackNumber: Int? = null,
    val artworkUri: Uri? = null,
    val extras: Bundle? = null,
)
