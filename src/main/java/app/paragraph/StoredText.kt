package app.paragraph

import content.TextParagraph
import org.commonmark.node.Code
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.Image
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.Text
import org.commonmark.node.ThematicBreak
import org.commonmark.parser.Parser
import org.jsoup.parser.Parser as HtmlParser

/**
 * Matches only the import's exact form, with double quotes and "/>", so "<img src='a'>" is no
 * mark.
 */
private val imageMark = Regex("<img src=\"([^\"]*)\"/>")

/**
 * The paragraphs of a chapter's stored text, as the player shows and reads them. Text with the
 * marks of the HTML import (a "<page/>" where the page changes, "<img src=.../>" for an image, a
 * "<h/>" or "<li/>" line before a heading's or a list item's text) is read by them; other text of
 * an [isHtml] item is Markdown, as the web import stores it; any other text is one paragraph a line.
 * The marks and Markdown's own signs are not part of a paragraph's text.
 */
fun storedParagraphs(text: String, isHtml: Boolean): List<TextChunker> {
    val lines = text.split('\n')
    return when {
        // One marked line makes the whole text read as marked. This check comes before isHtml.
        lines.any { it.startsWith("<page/>") || it.trim() == "<h/>" || it.trim() == "<li/>" || imageMark.containsMatchIn(it) } -> markedParagraphs(lines)
        isHtml -> MarkdownParagraphs().apply { block(Parser.builder().build().parse(text), false) }.paragraphs
        else -> lines.filter { it.isNotBlank() }.mapIndexed { index, line -> TextParagraph(line, index) }
    }
}

private fun markedParagraphs(lines: List<String>): List<TextChunker> {
    val paragraphs = ArrayList<TextChunker>()
    var page = 0
    var heading = false
    var listItem = false
    for (raw in lines) {
        var line = raw
        // Each leading "<page/>" counts, so "<page/><page/>Text" is on page 2.
        while (line.startsWith("<page/>")) {
            page++
            line = line.removePrefix("<page/>")
        }
        // The "<h/>" and "<li/>" flags wait for the next text. Blank lines don't clear them.
        when (line.trim()) {
            "<h/>" -> heading = true
            "<li/>" -> listItem = true
            else -> {
                // An image may stand inside a line: the text around it stays in its place.
                var start = 0
                // The trailing null reads the text after the last image. "a<img src="x"/>b" gives
                // "a", image x, then "b".
                for (match in imageMark.findAll(line) + sequenceOf(null)) {
                    val part = line.substring(start, match?.range?.first ?: line.length)
                    // A "<br>" becomes a line break within the same paragraph, and entities are
                    // decoded after that.
                    val text = HtmlParser.unescapeEntities(part.replace("<br>", "\n"), false).trim()
                    if (text.isNotEmpty()) {
                        paragraphs.add(TextParagraph(text, paragraphs.size, page, isTitle = heading, isListItem = listItem))
                        // Only a text paragraph clears the flags, so an image in between leaves
                        // them for the text that follows.
                        heading = false
                        listItem = false
                    }
                    match ?: break
                    // Indexes come from paragraphs.size, so images take a number too: text, image,
                    // text gets 0 and 2.
                    paragraphs.add(ImageParagraph(page, null, match.groupValues[1], false))
                    start = match.range.last + 1
                }
            }
        }
    }
    return paragraphs
}

/** The paragraphs of Markdown text: a line of a paragraph each, headings and list items flagged. */
private class MarkdownParagraphs {
    val paragraphs = ArrayList<TextChunker>()
    private val line = StringBuilder()

    fun block(node: Node, listItem: Boolean) {
        when (node) {
            is Heading -> {
                // Line breaks in a heading become spaces, so a heading is one paragraph.
                inline(node, false)
                flush(isTitle = true, listItem)
            }
            is Paragraph -> {
                // Inside a paragraph each source line becomes a paragraph of its own.
                inline(node, true, listItem)
                flush(false, listItem)
            }
            is FencedCodeBlock -> node.literal.lines().forEach { line.append(it); flush(false, listItem) }
            is IndentedCodeBlock -> node.literal.lines().forEach { line.append(it); flush(false, listItem) }
            is HtmlBlock, is ThematicBreak -> {}
            else -> children(node).forEach { block(it, listItem || node is ListItem) }
        }
    }

    /** A paragraph's words; with [breaks] each of its lines is a paragraph of its own. */
    private fun inline(node: Node, breaks: Boolean, listItem: Boolean = false) {
        for (child in children(node)) when (child) {
            is Text -> line.append(child.literal)
            is Code -> line.append(child.literal)
            is SoftLineBreak, is HardLineBreak -> if (breaks) flush(false, listItem) else line.append(' ')
            is Image -> {
                if (breaks) flush(false, listItem)
                // Markdown images are all on page 0. Their alt text is not read.
                paragraphs.add(ImageParagraph(0, null, child.destination, false))
            }
            is HtmlInline -> {}
            else -> inline(child, breaks, listItem)
        }
    }

    /**
     * Empty text adds nothing, so indexes stay consecutive.
     */
    private fun flush(isTitle: Boolean, listItem: Boolean) {
        val text = line.toString().trim()
        line.setLength(0)
        if (text.isNotEmpty()) paragraphs.add(TextParagraph(text, paragraphs.size, isTitle = isTitle, isListItem = listItem))
    }

    private fun children(node: Node): List<Node> = generateSequence(node.firstChild) { it.next }.toList()
}
