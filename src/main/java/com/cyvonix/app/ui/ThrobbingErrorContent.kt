/*
 * Error content for a Coil subcompose image: a box that fills all the space it is given and
 * carries the throbbing background modifier.
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

@Composable
fun SubcomposeAsyncImageScope.ThrobbingErrorContent(error: AsyncImagePainter.State.Error) {
    // The shared modifier is chained after fillMaxSize, so it applies to the full-size box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(throbbingBackgroundModifier())
    )
}
