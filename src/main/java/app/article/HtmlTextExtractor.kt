package app.article

import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * Reads the text of an HTML element into two forms: [text], its blocks separated by blank lines
 * and headings marked with "#", and [ssml], the same blocks as speech markup (a paragraph each, a
 * pause after a heading). One extractor can be used for several documents; each call starts anew.
 */
class HtmlTextExtractor {
    val text = StringBuilder()
    val ssml = StringBuilder()

    private val blockTags = setOf(
        "p", "div", "section", "article", "blockquote", "li", "pre", "td", "th", "dt", "dd",
        "h1", "h2", "h3", "h4", "h5", "h6", "figcaption", "caption", "tr", "body",
    )
    private val skippedTags = setOf("script", "style", "noscript", "head", "svg", "nav", "math")
    private var lastBlock: String? = null

    /**
     * Reads [root] and returns the text. A heading counts as one while its text, divided by
     * [scale] (the language's reading rate against English), is under 400 characters; longer
     * ones are plain paragraphs. With [skipScripts], an element whose own text starts with "//"
     * (script text outside a script tag) is left out; with [keepEmptyBlocks], blocks without a letter or
     * digit (ornaments such as "* * *") are kept; with [dedupe], a block repeating the one before
     * it is dropped. With a [baseUrl], images are kept as Markdown images resolved against it.
     */
    fun extract(
        root: Element,
        scale: Double,
        skipScripts: Boolean,
        keepEmptyBlocks: Boolean,
        dedupe: Boolean,
        baseUrl: String?,
    ): CharSequence {
        text.setLength(0)
        ssml.setLength(0)
        lastBlock = null
        ssml.append("<speak>")
        val pending = StringBuilder()
        walk(root, scale, skipScripts, keepEmptyBlocks, dedupe, baseUrl, pending)
        flush(pending, 0, keepEmptyBlocks, dedupe)
        ssml.append("</speak>")
        return text
    }

    private fun walk(
        node: Node, scale: Double, skipScripts: Boolean, keepEmptyBlocks: Boolean, dedupe: Boolean,
        baseUrl: String?, pending: StringBuilder,
    ) {
        for (child in node.childNodes()) {
            when (child) {
                is TextNode -> pending.append(child.text())
                is Element -> {
                    val tag = child.normalName()
                    if (tag in skippedTags) continue
                    if (skipScripts && child.ownText().startsWith("//")) continue
                    when {
                        tag == "br" -> pending.append('\n')
                        tag == "img" -> if (baseUrl != null) {
                            val src = child.absUrl("src").ifEmpty { child.attr("src") }
                            if (src.isNotEmpty()) {
                                flush(pending, 0, keepEmptyBlocks, dedupe)
                                appendBlock("![${child.attr("alt")}]($src)", 0, dedupe)
                            }
                        }
                        tag.length == 2 && tag[0] == 'h' && tag[1] in '1'..'6' -> {
                            flush(pending, 0, keepEmptyBlocks, dedupe)
                            val heading = StringBuilder()
                            walk(child, scale, skipScripts, keepEmptyBlocks, dedupe, baseUrl, heading)
                            val level = if (heading.length / scale < 400) tag[1] - '0' else 0
                            flush(heading, level, keepEmptyBlocks, dedupe)
                        }
                        tag in blockTags -> {
                            flush(pending, 0, keepEmptyBlocks, dedupe)
                            walk(child, scale, skipScripts, keepEmptyBlocks, dedupe, baseUrl, pending)
                            flush(pending, 0, keepEmptyBlocks, dedupe)
                        }
                        else -> walk(child, scale, skipScripts, keepEmptyBlocks, dedupe, baseUrl, pending)
                    }
                }
            }
        }
    }

    private fun flush(pending: StringBuilder, headingLevel: Int, keepEmptyBlocks: Boolean, dedupe: Boolean) {
        val block = pending.toString().lines().joinToString("\n") { it.replace(Regex("\\s+"), " ").trim() }.trim()
        pending.setLength(0)
        if (block.isEmpty()) return
        if (!keepEmptyBlocks && block.none { it.isLetterOrDigit() }) return
        appendBlock(block, headingLevel, dedupe)
    }

    private fun appendBlock(block: String, headingLevel: Int, dedupe: Boolean) {
        if (dedupe && block == lastBlock) return
        lastBlock = block
        if (text.isNotEmpty()) text.append("\n\n")
        if (headingLevel > 0) text.append("#".repeat(headingLevel)).append(' ')
        text.append(block)
        val escaped = block.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        ssml.append("<p>").append(escaped).append("</p>")
        if (headingLevel > 0) ssml.append("<break strength=\"strong\"/>")
    }
}
