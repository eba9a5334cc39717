/*
 * Exposes an Android Drawable as an Image. Dimensions come from DrawableSizes, drawing delegates
 * to the drawable, and the image reports itself as not shareable.
 */
package app.image

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import y5.DrawableSizes

/**
 * An [Image] implementation that wraps an Android [Drawable].
 */
class DrawableImage(@JvmField val drawable: Drawable) : Image {

    override val width get() = DrawableSizes.width(drawable)

    override val height get() = DrawableSizes.height(drawable)

    /**
     * Estimates four bytes per pixel using Long arithmetic, so 100 × 50 gives 20000. A negative
     * product is clamped to 0: width -1 and height 10 give -40, which is reported as 0.
     */
    override val size: Long
        get() {
            val bytesPerPixel = 4
            val size = width.toLong() * height * bytesPerPixel
            return size.coerceAtLeast(0)
        }

    override val isShareable get() = false

    override fun draw(canvas: Canvas) = drawable.draw(canvas)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DrawableImage && drawable == other.drawable
    }

    override fun hashCode(): Int = drawable.hashCode() * 31 + false.hashCode()

    override fun toString(): String = "DrawableImage(drawable=$drawable, shareable=false)"
}
