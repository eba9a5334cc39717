/*
 * Turns the body XML of a zipped Word or OpenDocument file into Markdown-like chapter text, along
 * with comment and bookmark markers, highlight spans and the most common run language. A single
 * pull-parser loop writes each paragraph's text into a buffer through a local append helper. That
 * helper also records coloured spans as offsets into the buffer. When a link ends, the buffer and
 * those spans are rewritten, and when a paragraph ends, its spans are turned into highlights.
 */
package office

import android.util.Xml
import app.article.OfficeResult
import app.importing.ChapterResult
import com.belnovo.brilatec.Common
import java.io.StringReader
import java.util.zip.ZipFile
import org.xmlpull.v1.XmlPullParser
import xmltext.XmlStrings

/**
 * Reads the body text of a zipped office document: Word (word/document.xml) or OpenDocument
 * (content.xml).
 */
object OfficeTextReader {
    /**
     * Word's named highlight colours as ARGB values. At use they are narrowed with toInt, so a
     * value like 0xFFFFFF00 becomes a negative Int with the same bits. A name not in this map,
     * such as "none", leaves the run without a colour.
     */
    private val wordHighlightColors = mapOf(
        "yellow" to 0xFFFFFF00, "green" to 0xFF00FF00, "cyan" to 0xFF00FFFF, "magenta" to 0xFFFF00FF,
        "blue" to 0xFF0000FF, "red" to 0xFFFF0000, "darkBlue" to 0xFF000080, "darkCyan" to 0xFF008080,
        "darkGreen" to 0xFF008000, "darkMagenta" to 0xFF800080, "darkRed" to 0xFF800000,
        "darkYellow" to 0xFF808000, "darkGray" to 0xFF808080, "lightGray" to 0xFFC0C0C0,
        "black" to 0xFF000000, "white" to 0xFFFFFFFF,
    )

    /**
     * Reads the XML entry [entryPath] of [zipFile] into one chapter: each [paragraphTag] element
     * with text is a paragraph, paragraphs are separated by a blank line, headings start with "#"
     * marks and links are written as [text](target). [spaceTag] elements stand for spaces (their
     * count attribute says how many), [commentTag] and [bookmarkTag] elements become markers of
     * the paragraph they are in, and [relationships] resolves the ids that links point to. Word's
     * highlighted runs are collected as highlights, and the language most runs name is the
     * result's language. A missing entry gives an empty chapter.
     */
    fun read(
        zipFile: ZipFile,
        entryPath: String,
        paragraphTag: String,
        spaceTag: String?,
        commentTag: String?,
        bookmarkTag: String?,
        relationships: Map<String, String>,
    ): OfficeResult {
        val paragraphs = ArrayList<String>()
        val markers = ArrayList<OfficeMarker>()
        val highlights = ArrayList<OfficeHighlight>()
        val languages = HashMap<String, Int>()
        // With no XML text, the loop below is skipped, so the result has empty text and no
        // markers, highlights or language.
        val xml = Common.readZipEntryText(zipFile, entryPath)
        if (xml != null) {
            val prefix = paragraphTag.substringBefore(':')
            // For "text:p" this gives "text:h", OpenDocument's heading element. Word headings are
            // set further down from w:pStyle.
            val headingTag = "$prefix:h"
            // Word keeps the text in w:t elements of runs (field codes and deleted text lie
            // elsewhere); an OpenDocument paragraph's own text is its content.
            val textTag = if (prefix == "w") "w:t" else null
            val parser = Xml.newPullParser()
            // Tags and attributes are matched by their written names, prefix included.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(StringReader(XmlStrings.sanitize(xml)))

            val buffer = StringBuilder()
            // Each pair is a highlighted stretch of the current buffer and its colour. The offsets
            // include any leading "#" marks and "[" characters inserted for links.
            val spans = ArrayList<Pair<TextSpan, Int>>()
            var inParagraph = false
            var inText = false
            var inRun = false
            // Counts how many annotation or note elements currently enclose the parser, so that
            // nested ones are left correctly.
            var skipDepth = 0
            var headingLevel = 0
            var runColor: Int? = null
            var link: String? = null
            var linkStart = 0

            // Adds text to the current paragraph only while inside one and outside skipped
            // elements. Leading whitespace is dropped until the first visible text. That same
            // first append writes the heading prefix, capped at six marks.
            fun append(value: String) {
                if (!inParagraph || skipDepth > 0) return
                var text = value
                if (buffer.isEmpty()) {
                    text = text.trimStart()
                    if (text.isEmpty()) return
                    if (headingLevel > 0) buffer.append("#".repeat(headingLevel.coerceAtMost(6))).append(' ')
                }
                val start = buffer.length
                buffer.append(text)
                val color = runColor ?: return
                val last = spans.lastOrNull()
                // Adjacent runs of the same colour are merged into one span. For example, "Hello "
                // at 0..6 and "world" at 6..11, both yellow, become a single span 0..11.
                if (last != null && last.second == color && last.first.end == start) {
                    spans[spans.size - 1] = TextSpan(last.first.start, buffer.length) to color
                } else {
                    spans.add(TextSpan(start, buffer.length) to color)
                }
            }

            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                val name = parser.name
                // Comments and notes written inside an OpenDocument paragraph aren't part of its
                // text, nor are the paragraphs they hold.
                val skipped = name == "office:annotation" || name == "text:note"
                // Inside a skipped element every event is passed over, paragraph tags included.
                // The only exceptions are the annotation and note tags themselves, which keep
                // skipDepth balanced.
                if (skipDepth > 0 && !skipped) {
                    event = parser.next()
                    continue
                }
                when (event) {
                    XmlPullParser.START_TAG -> when (name) {
                        paragraphTag, headingTag -> {
                            inParagraph = true
                            buffer.setLength(0)
                            spans.clear()
                            headingLevel = if (name == headingTag) {
                                parser.getAttributeValue(null, "$prefix:outline-level")?.toIntOrNull() ?: 1
                            } else 0
                        }
                        "w:pStyle" -> {
                            val style = parser.getAttributeValue(null, "w:val") ?: ""
                            if (style == "Title") headingLevel = 1
                            if (style.startsWith("Heading")) {
                                // "Heading2" gives level 2. "Heading" with no digits gives 1.
                                // Levels above 6 are capped when the prefix is written.
                                headingLevel = style.filter { it.isDigit() }.toIntOrNull() ?: 1
                            }
                        }
                        // An OpenDocument text:s with text:c="3" adds three spaces; without the
                        // count it adds one.
                        spaceTag -> append(" ".repeat(parser.getAttributeValue(null, "$prefix:c")?.toIntOrNull() ?: 1))
                        textTag -> inText = true
                        "w:r" -> {
                            inRun = true
                            // Colour is per run: it is cleared here and at the run's end, and a
                            // w:highlight inside the run's properties sets it.
                            runColor = null
                        }
                        "w:tab" -> if (inRun) append(" ")
                        "text:tab" -> append(" ")
                        "w:br", "w:cr", "text:line-break" -> append("\n")
                        "w:highlight" -> runColor = wordHighlightColors[parser.getAttributeValue(null, "w:val")]?.toInt()
                        "w:lang" -> parser.getAttributeValue(null, "w:val")?.let {
                            // "en-US" is counted as "en".
                            val code = it.substringBefore('-').lowercase()
                            languages[code] = (languages[code] ?: 0) + 1
                        }
                        "w:hyperlink", "text:a" -> {
                            link = if (name == "text:a") {
                                parser.getAttributeValue(null, "xlink:href")
                            } else {
                                // Word links name a relationship id. An id missing from
                                // relationships leaves link null, so the text stays plain.
                                parser.getAttributeValue(null, "r:id")?.let { relationships[it] }
                            }
                            linkStart = buffer.length
                        }
                        "office:annotation", "text:note" -> skipDepth++
                        commentTag -> markers.add(OfficeMarker(parser.getAttributeValue(null, "w:id"), paragraphs.size, ""))
                        bookmarkTag -> {
                            // Word's own hidden bookmarks (_GoBack, _Toc...) start with "_".
                            val bookmarkName = parser.getAttributeValue(null, "w:name") ?: ""
                            if (!bookmarkName.startsWith("_")) {
                                markers.add(OfficeMarker(parser.getAttributeValue(null, "w:id"), paragraphs.size, null))
                            }
                        }
                    }
                    // In Word, only text inside w:t counts. In OpenDocument, any text inside the
                    // paragraph does.
                    XmlPullParser.TEXT -> if (textTag == null || inText) append(parser.text)
                    XmlPullParser.END_TAG -> when (name) {
                        textTag -> inText = false
                        "w:r" -> {
                            inRun = false
                            runColor = null
                        }
                        "office:annotation", "text:note" -> skipDepth--
                        "w:hyperlink", "text:a" -> {
                            val target = link
                            // Link text "site" starting at 4 in "see site" gives "see
                            // [site](url)". An empty link adds nothing. The closing part is
                            // appended after every span, so only the inserted "[" shifts offsets.
                            if (target != null && buffer.length > linkStart) {
                                buffer.insert(linkStart, '[')
                                buffer.append("](").append(target).append(')')
                                for (i in spans.indices) {
                                    val (span, color) = spans[i]
                                    spans[i] = when {
                                        // Spans at or after the "[" move right by one. A span that
                                        // crosses it keeps its start and grows by one at the end.
                                        span.start >= linkStart -> TextSpan(span.start + 1, span.end + 1)
                                        span.end > linkStart -> TextSpan(span.start, span.end + 1)
                                        else -> span
                                    } to color
                                }
                            }
                            link = null
                        }
                        paragraphTag, headingTag -> {
                            inParagraph = false
                            val text = buffer.toString().trimEnd()
                            // Empty paragraphs are not kept. A marker seen in one therefore points
                            // to the next paragraph that has text.
                            if (text.isNotEmpty()) {
                                for ((span, color) in spans) {
                                    // Spans are clipped to the trimmed text, and a span lying
                                    // wholly in the trimmed trailing whitespace is dropped.
                                    val end = span.end.coerceAtMost(text.length)
                                    if (end > span.start) {
                                        highlights.add(OfficeHighlight(paragraphs.size, text.substring(span.start, end), TextSpan(span.start, end), color))
                                    }
                                }
                                paragraphs.add(text)
                            }
                        }
                    }
                }
                event = parser.next()
            }
        }
        // A marker after the last paragraph with text belongs to that paragraph.
        markers.forEach { it.paragraph = it.paragraph.coerceAtMost((paragraphs.size - 1).coerceAtLeast(0)) }
        // Paragraphs are separated by a blank line.
        val chapter = ChapterResult(text = paragraphs.joinToString("\n\n"))
        // The language counted in the most runs is used, or null when no run named one. On a tie,
        // whichever entry the map yields first wins.
        return OfficeResult(chapter, markers, highlights, languages.maxByOrNull { it.value }?.key)
    }
}
