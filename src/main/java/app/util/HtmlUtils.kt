package app.util

import android.text.TextUtils

/** Helpers for writing HTML. */
object HtmlUtils {
    /** The text with <, >, &, " and ' written as entities, to be placed inside HTML. */
    fun escape(text: String): String = TextUtils.htmlEncode(text)
}
