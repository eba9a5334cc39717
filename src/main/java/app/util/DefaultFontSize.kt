package app.util

import android.content.Context

/** The reading font size, in sp, used until one is chosen: larger on tablet-sized screens. */
object DefaultFontSize {
    operator fun invoke(context: Context): Int =
        if (context.resources.configuration.smallestScreenWidthDp >= 600) 22 else 18

    fun of(context: Context): Int = invoke(context)
}
