// Stand-in for coil 2's compose API (coil 2 is not served for the JVM): AsyncImage fetches the source's bytes itself
// and hands them on to coil3's AsyncImage, which decodes and draws them.
package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.loadImageBytes
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val context = LocalContext.current
    val data = if (model is ImageRequest) model.data else model
    val bytes by produceState<ByteArray?>(null, data) {
        value = withContext(Dispatchers.IO) { runCatching { loadImageBytes(context, data) }.getOrNull() }
    }
    coil3.compose.AsyncImage(
        model = bytes,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = placeholder ?: error,
        contentScale = contentScale,
    )
}

class AsyncImagePainter private constructor() {
    sealed class State {
        data object Empty : State()
        data object Loading : State()
        data object Success : State()
        data object Error : State()
    }
}

interface SubcomposeAsyncImageScope
