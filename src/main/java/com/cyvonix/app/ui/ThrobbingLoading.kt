/*
 * Supplies the loading slot for Coil's subcomposed async image: an empty box that fills the
 * available space, styled by throbbingBackgroundModifier().
 */
package com.cyvonix.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/**
 * The Loading state argument is ignored, so every load looks the same.
 */
val ThrobbingLoading: @Composable (SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit) = {
    Box(modifier = Modifier.fillMaxSize().then(throbbingBackgroundModifier()))
}
