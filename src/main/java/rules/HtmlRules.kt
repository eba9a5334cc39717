package rules

import org.jsoup.nodes.Element
import java.net.URL

/**
 * The HTML rules that `HtmlTextConverter` writes text by: which tags continue a line, which are
 * headings, where an image's source is and how it resolves against the page's address.
 */
class HtmlRules(val mode: Int) {
    /** Tags whose text continues the line of the text around them. */
    val inlineTags: Set<String> = setOf(
        "a", "abbr", "b", "bdi", "bdo", "big", "br", "cite", "code", "data", "del", "dfn", "em", "font",
        "i", "img", "ins", "kbd", "label", "mark", "q", "s", "samp", "small", "span", "strike", "strong",
        "sub", "sup", "time", "tt", "u", "var", "wbr",
    )

    companion object {
        @JvmStatic
        fun isHeading(node: Element): Boolean {
            val tag = node.normalName()
            // Only h1 to h6 match; h7, hr and header fail on the length or the digit.
            return tag.length == 2 && tag[0] == 'h' && tag[1] in '1'..'6'
        }

        /**
         * The image's source: its src, else a lazy-loading data-src. With [absolute], the address
         * that jsoup resolves against the document comes first. Null when the image names none.
         */
        @JvmStatic
        fun imageSrc(image: Element, absolute: Boolean): String? {
            // src is tried before data-src, so a blank src falls through to data-src.
            for (attribute in listOf("src", "data-src")) {
                // absUrl gives an empty string when it cannot resolve, for example with no base
                // address, and then the raw attribute is used.
                val source = if (absolute) image.absUrl(attribute).ifEmpty { image.attr(attribute) } else image.attr(attribute)
                // A whitespace-only value counts as none; a value that is kept is trimmed.
                if (source.isNotBlank()) return source.trim()
            }
            return null
        }

        /** [url] resolved against [baseUrl]; unchanged when either is not an address. */
        @JvmStatic
        fun resolveUrl(url: String, baseUrl: String): String =
            try {
                // A relative url resolves against the base's folder, and an absolute url replaces
                // the base.
                URL(URL(baseUrl), url).toString()
            } catch (e: Exception) {
                // Any failure, from a malformed base or a malformed url, returns url as it was
                // given.
                url
            }
    }
}
