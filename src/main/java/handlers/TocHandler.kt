package handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads an ePub's table of contents, which lies in the folder [basePath]: an NCX file (navPoints
 * with a label and a content link) or an ePub 3 navigation document (links in a nav list). Each
 * document's first entry gives its title: [titles] maps the zip path to it. [navPoints] holds the
 * label of each NCX navPoint by id while it is read. Both maps are set by the caller.
 */
class TocHandler(private val basePath: String = "") : DefaultHandler() {
    lateinit var titles: MutableMap<String, String>
    lateinit var navPoints: MutableMap<String, String>

    private val openPoints = ArrayList<String>()
    private var inLabel = false
    private var link: String? = null
    private val text = StringBuilder()

    override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
        when (qName.substringAfter(':')) {
            "navPoint" -> openPoints.add(attributes.getValue("id") ?: "navPoint${navPoints.size}")
            "navLabel" -> {
                inLabel = true
                text.setLength(0)
            }
            "content" -> {
                // A content element is skipped outside a navPoint, or when its navPoint has no
                // label yet or only an empty one.
                val id = openPoints.lastOrNull() ?: return
                val src = attributes.getValue("src") ?: return
                val label = navPoints[id] ?: return
                // The first entry per document wins. Fragments are dropped by resolveEpubPath, so
                // "ch1.xhtml#s2" doesn't replace the title of "ch1.xhtml".
                titles.putIfAbsent(resolveEpubPath(basePath, src), label)
            }
            "a" -> {
                // An "a" without href leaves link null, so its text isn't collected.
                link = attributes.getValue("href")
                text.setLength(0)
            }
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        // Label and link text share one buffer, which each start tag clears.
        if (inLabel || link != null) text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String) {
        when (qName.substringAfter(':')) {
            "navLabel" -> {
                inLabel = false
                // Whitespace runs are collapsed, so "Chapter\n  One" becomes "Chapter One".
                val label = text.toString().trim().replace(Regex("\\s+"), " ")
                // The label belongs to the innermost open navPoint.
                openPoints.lastOrNull()?.let { if (label.isNotEmpty()) navPoints[it] = label }
            }
            "navPoint" -> if (openPoints.isNotEmpty()) openPoints.removeAt(openPoints.size - 1)
            "a" -> {
                val href = link
                val label = text.toString().trim().replace(Regex("\\s+"), " ")
                // Links starting with "http" point outside the book and are skipped.
                if (href != null && label.isNotEmpty() && !href.startsWith("http")) {
                    titles.putIfAbsent(resolveEpubPath(basePath, href), label)
                }
                link = null
            }
        }
    }
}
