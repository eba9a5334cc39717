/*
 * Exposes an Android Bitmap as an Image: width, height and drawing pass straight through to the
 * bitmap, and size reports the bitmap's memory in bytes. Equality and hashing follow the wrapped
 * bitmap, and the image always reports itself as shareable.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.Canvas
import coil3.Image

/**
 * An [Image] implementation that wraps an Android [Bitmap].
 */
class BitmapImage(@JvmField val bitmap: Bitmap) : Image {

    override val width get() = bitmap.width

    override val height get() = bitmap.height

    /**
     * A recycled bitmap throws IllegalStateException. Otherwise the size comes from
     * allocationByteCount, and if that call throws it is estimated as width × height × bytes per
     * pixel. For example, a 100 × 50 RGB_565 bitmap gives 100 × 50 × 2 = 10000.
     */
    override val size: Long
        get() {
            if (bitmap.isRecycled) {
                throw IllegalStateException(
                    "Cannot obtain size for recycled bitmap: $bitmap [${bitmap.width} x ${bitmap.height}] + ${bitmap.config}"
                )
            }
            val byteCount = try {
                bitmap.allocationByteCount
            } catch (e: Exception) {
                // Estimate from the pixel count and the bytes used per pixel of the config.
                val bytesPerPixel = when (bitmap.config) {
                    Bitmap.Config.ALPHA_8 -> 1
                    Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                    Bitmap.Config.RGBA_F16 -> 8
                    else -> 4
                }
                bytesPerPixel * (bitmap.width * bitmap.height)
            }
            return byteCount.toLong()
        }

    override val shareable get() = true

    override fun draw(canvas: Canvas) = canvas.drawBitmap(bitmap, 0f, 0f, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is BitmapImage && bitmap == other.bitmap
    }

    override fun hashCode(): Int = bitmap.hashCode() * 31 + true.hashCode()

    override fun toString(): String = "BitmapImage(bitmap=$bitmap, shareable=true)"
}
