package xmltext

/**
 * Cleans XML text taken from imported files before it is parsed.
 */
object XmlStrings {
    /**
     * Matches one DOCTYPE up to its closing '>', including an internal subset in square brackets.
     */
    private val doctype = Regex("<!DOCTYPE[^>\\[]*(\\[[^\\]]*\\])?\\s*>", RegexOption.IGNORE_CASE)

    /**
     * Drops a leading byte order mark, the DOCTYPE declaration (so no parser goes looking for an
     * external DTD) and every character that XML 1.0 doesn't allow, e.g. the control characters
     * some editors leave in documents.
     */
    fun sanitize(text: String): String {
        // Only the first DOCTYPE is removed, and the mark only at the very start.
        val body = doctype.replaceFirst(text.removePrefix("\uFEFF"), "")
        val out = StringBuilder(body.length)
        var i = 0
        while (i < body.length) {
            val c = body[i]
            // A valid surrogate pair is kept whole. A lone surrogate falls to the check below and
            // is dropped, since D800 to DFFF lie outside both ranges.
            if (Character.isHighSurrogate(c) && i + 1 < body.length && Character.isLowSurrogate(body[i + 1])) {
                out.append(c).append(body[i + 1])
                i += 2
                continue
            }
            // U+FFFD is kept, but U+FFFE and U+FFFF are dropped.
            if (c == '\t' || c == '\n' || c == '\r' || (c in '\u0020'..'\uD7FF') || (c in '\uE000'..'\uFFFD')) {
                out.append(c)
            }
            i++
        }
        return out.toString()
    }
}
