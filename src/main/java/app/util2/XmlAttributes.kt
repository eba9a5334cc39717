/*
 * Adds XmlPullParser helpers: attribute lookup by a key's name with no namespace, trimmed;
 * case-insensitive tag name checks; and reading an element's text.
 */
package app.util2

import app.post.AttributeKey
import app.post.NamedKey
import app.post.TagKey
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object XmlAttributes {
    fun XmlPullParser.getAttribute(key: AttributeKey) = getAttributeValue(null, key.name)?.trim()
    fun XmlPullParser.getNamedAttribute(key: NamedKey) = getAttributeValue(null, key.name)?.trim()
    fun XmlPullParser.isTagNamed(key: TagKey) = name.equals(key.name, true)
    fun XmlPullParser.isTagNamed(key: NamedKey) = name.equals(key.name, true)
    fun XmlPullParser.isTagNamed(key: AttributeKey) = name.equals(key.name, true)

    fun XmlPullParser.readTextSafe(): String? {
        val sb = StringBuilder()
        // Expects a start tag, at most one text event, then the end tag, and returns trimmed,
        // possibly empty, text.
        return try {
            require(XmlPullParser.START_TAG, null, null)
            if (next() == XmlPullParser.TEXT) {
                sb.append(text)
                next()
            }
            require(XmlPullParser.END_TAG, null, null)
            sb.toString().trim()
        } catch (e: XmlPullParserException) {
            // The fallback keeps text already read and walks on, appending text and CDATA until
            // the end tag at depth 0; for <a>x<b>y</b></a> it returns "xy", and null when nothing
            // was collected.
            var depth = 0
            var event = eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> depth++
                    XmlPullParser.END_TAG -> {
                        if (depth == 0) break
                        depth--
                    }
                    XmlPullParser.TEXT, XmlPullParser.CDSECT -> sb.append(text)
                }
                event = next()
            }
            sb.toString().trim().takeIf { it.isNotEmpty() }
        }
    }

}
