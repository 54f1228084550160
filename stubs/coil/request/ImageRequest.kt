// Stand-in for coil 2's request types (coil 2 is not served for the JVM): only what the app builds and reads.
package coil.request

import android.content.Context
import android.graphics.drawable.Drawable

class ImageRequest private constructor(val context: Context, val data: Any?) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        fun data(data: Any?) = apply { this.data = data }
        fun allowHardware(enable: Boolean) = this
        fun crossfade(enable: Boolean) = this
        fun diskCachePolicy(policy: CachePolicy) = this
        fun build() = ImageRequest(context, data)
    }
}

enum class CachePolicy { ENABLED, READ_ONLY, WRITE_ONLY, DISABLED }

sealed class ImageResult {
    abstract val request: ImageRequest
}

class SuccessResult(val drawable: Drawable, override val request: ImageRequest) : ImageResult()

class ErrorResult(val throwable: Throwable, override val request: ImageRequest) : ImageResult()
