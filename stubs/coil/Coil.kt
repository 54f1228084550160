// Stand-in for the coil 2 API (coil 2 is not served for the JVM): the image loader the app calls fetches the bytes
// of http(s), content:// and file sources itself and decodes them into a BitmapDrawable.
package coil

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URL

object Coil {
    @JvmStatic
    fun imageLoader(context: Context): ImageLoader = ImageLoader(context)
}

class ImageLoader(private val context: Context) {
    suspend fun execute(request: ImageRequest): ImageResult = withContext(Dispatchers.IO) {
        try {
            val bytes = loadImageBytes(context, request.data) ?: error("No image data")
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: error("Undecodable image")
            SuccessResult(BitmapDrawable(context.resources, bitmap), request)
        } catch (e: Exception) {
            ErrorResult(e, request)
        }
    }
}

/** Reads the bytes behind an image source: ByteArray, File, Uri or a Uri/URL/path string. */
internal fun loadImageBytes(context: Context, data: Any?): ByteArray? {
    val source = when (data) {
        null -> return null
        is ByteArray -> return data
        is File -> return data.readBytes()
        else -> data.toString()
    }
    return when (Uri.parse(source).scheme) {
        "http", "https" -> URL(source).readBytes()
        "content" -> context.contentResolver.openInputStream(Uri.parse(source))?.use { it.readBytes() }
        "file" -> File(Uri.parse(source).path!!).readBytes()
        else -> File(source).takeIf { it.isFile }?.readBytes()
    }
}
