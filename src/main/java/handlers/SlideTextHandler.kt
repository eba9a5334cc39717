package handlers

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the text of one PowerPoint slide (ppt/slides/slideN.xml): each text paragraph becomes a
 * paragraph of [text], followed by a blank line. [languageCounts] counts the runs of each language
 * the slide names.
 */
class SlideTextHandler : DefaultHandler() {
    val text = StringBuilder()
    /**
     * Insertion order is kept. Only a:rPr elements with a lang attribute are counted, so runs
     * without one add nothing.
     */
    val languageCounts = LinkedHashMap<String, Int>()

    private val paragraph = StringBuilder()
    private var inText = false

    override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
        when (qName) {
            "a:p" -> paragraph.setLength(0)
            "a:t" -> inText = true
            "a:br" -> paragraph.append('\n')
            "a:rPr" -> attributes.getValue("lang")?.let { languageCounts[it] = (languageCounts[it] ?: 0) + 1 }
        }
    }

    /**
     * Whitespace between tags is outside a:t and is ignored.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (inText) paragraph.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String) {
        when (qName) {
            "a:t" -> inText = false
            "a:p" -> {
                // A paragraph of only breaks or spaces adds nothing. Paragraphs "Hi" and "There"
                // give "Hi\n\nThere\n\n".
                val line = paragraph.toString().trim()
                if (line.isNotEmpty()) text.append(line).append("\n\n")
            }
        }
    }
}
