/*
 * Loads an image through Coil, then on the Default dispatcher samples a grid of its pixels and
 * keeps the one scoring highest on saturation times brightness above a floor. It returns null when
 * the load fails, the result is not a bitmap, or no sample clears the floor.
 */
package com.cyvonix.app.ui.utils

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.ui.graphics.Color
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Picks an artwork's most vivid colour. */
object ColorExtractor {
    /** The sampled pixel with the highest saturation × brightness, or null when none is vivid enough. */
    suspend fun extractVividColor(context: Context, uri: String): Color? {
        // Hardware bitmaps are turned off because getPixel cannot read their pixels.
        val result = Coil.imageLoader(context).execute(ImageRequest.Builder(context).data(uri).allowHardware(false).build())
        val bitmap = ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap ?: return null
        return withContext(Dispatchers.Default) {
            val hsv = FloatArray(3)
            var best: Int? = null
            var bestScore = MIN_VIVIDNESS
            // A 640×480 image gives step 480/32 = 15, about 43×32 pixels read; under 64 pixels on
            // the short side every pixel is read.
            val step = maxOf(1, minOf(bitmap.width, bitmap.height) / 32)
            for (y in 0 until bitmap.height step step) {
                for (x in 0 until bitmap.width step step) {
                    val pixel = bitmap.getPixel(x, y)
                    android.graphics.Color.colorToHSV(pixel, hsv)
                    val score = hsv[1] * hsv[2]
                    if (score > bestScore) {
                        bestScore = score
                        best = pixel
                    }
                }
            }
            best?.let { Color(it) }
        }
    }

    /**
     * Must be strictly exceeded: saturation 0.5 with brightness 0.5 scores exactly 0.25 and is not
     * picked.
     */
    private const val MIN_VIVIDNESS = 0.25f
}
