/*
 * Turns HTML into Markdown in two passes over Jsoup's tree. collectBlocks splits the body into
 * block strings, cutting at each block tag or at any element holding one, and block and inline
 * render each piece. convert then trims the pieces, drops the empty ones and joins the rest.
 */
package app.article

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * Writes an article's HTML as Markdown: headings, paragraphs, lists, quotes, emphasis and links;
 * scripts, styles and images are left out. Blocks are separated by a blank line.
 */
object HtmlMarkdown {
    fun convert(html: String): String {
        val body = Jsoup.parse(html).body()
        val blocks = mutableListOf<String>()
        collectBlocks(body, blocks)
        return blocks.map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n\n")
    }

    private val blockTags = setOf(
        "p", "h1", "h2", "h3", "h4", "h5", "h6", "ul", "ol", "blockquote", "pre", "table", "hr"
    )

    private fun collectBlocks(element: Element, blocks: MutableList<String>) {
        val loose = StringBuilder()
        for (child in element.childNodes()) {
            // An element counts as a block if its own tag or any descendant's tag is in blockTags.
            // So a div wrapping a p is descended into rather than flattened into one line, and the
            // loose text is flushed first to keep document order.
            if (child is Element && (child.tagName() in blockTags || child.children().any { isBlock(it) })) {
                blocks.add(loose.toString())
                loose.setLength(0)
                if (child.tagName() in blockTags) blocks.add(block(child)) else collectBlocks(child, blocks)
            } else {
                loose.append(inline(child))
            }
        }
        // The trailing loose text is added even when it is empty; convert filters empty strings
        // out.
        blocks.add(loose.toString())
    }

    private fun isBlock(element: Element): Boolean =
        element.tagName() in blockTags || element.children().any { isBlock(it) }

    /**
     * Heading level comes from the tag's digit: for h3, '3' minus '0' is 3, giving "### Title".
     * Only direct li children become list items, numbered from 1 in ordered lists.
     */
    private fun block(element: Element): String = when (val tag = element.tagName()) {
        "h1", "h2", "h3", "h4", "h5", "h6" -> "#".repeat(tag[1] - '0') + " " + inlineText(element)
        "ul" -> element.children().filter { it.tagName() == "li" }
            .joinToString("\n") { "- " + inlineText(it) }
        "ol" -> element.children().filter { it.tagName() == "li" }
            .mapIndexed { index, li -> "${index + 1}. " + inlineText(li) }.joinToString("\n")
        "blockquote" -> inlineText(element).lines().joinToString("\n") { "> $it" }
        "pre" -> "```\n" + element.wholeText().trimEnd() + "\n```"
        "hr" -> "---"
        "table" -> element.select("tr").joinToString("\n") { row ->
            row.children().joinToString(" | ") { inlineText(it) }
        }
        else -> inlineText(element)
    }

    /**
     * Runs of spaces and tabs collapse to one space, but the newlines that br produces are kept.
     */
    private fun inlineText(element: Element): String =
        element.childNodes().joinToString("") { inline(it) }.replace(Regex("[ \\t]+"), " ").trim()

    private fun inline(node: Node): String = when (node) {
        is TextNode -> node.text()
        is Element -> when (node.tagName()) {
            "script", "style", "img", "noscript" -> ""
            "br" -> "\n"
            "strong", "b" -> inlineText(node).let { if (it.isEmpty()) "" else "**$it**" }
            "em", "i" -> inlineText(node).let { if (it.isEmpty()) "" else "*$it*" }
            "code" -> "`" + node.text() + "`"
            "a" -> {
                val text = inlineText(node)
                // absUrl answers empty when the link cannot be made absolute, so the raw attribute
                // is used instead. A link lacking either text or address stays plain text.
                val href = node.absUrl("href").ifEmpty { node.attr("href") }
                if (href.isEmpty() || text.isEmpty()) text else "[$text]($href)"
            }
            else -> inlineText(node)
        }
        else -> ""
    }
}
