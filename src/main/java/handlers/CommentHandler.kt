package handlers

import office.OfficeMarker
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads a Word document's comments.xml and gives each comment marker of the body the text of the
 * comment with its id; the paragraphs of one comment are joined by newlines.
 */
class CommentHandler(private val markers: List<OfficeMarker>) : DefaultHandler() {
    private var commentId: String? = null
    private val commentText = StringBuilder()
    private var inText = false
    private var paragraphs = 0

    /**
     * A "w:p" adds a newline only from the second paragraph of a comment on, so paragraphs "a" and
     * "b" give "a\nb".
     */
    override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes) {
        when (qName) {
            "w:comment" -> {
                // A non-null commentId marks that the parser is inside a comment; body text,
                // paragraphs and tabs outside one are ignored.
                commentId = attributes.getValue("w:id")
                commentText.setLength(0)
                // Reset per comment so its first paragraph adds no leading newline.
                paragraphs = 0
            }
            "w:p" -> if (commentId != null && paragraphs++ > 0) commentText.append('\n')
            "w:t" -> inText = commentId != null
            "w:tab" -> if (commentId != null) commentText.append(' ')
        }
    }

    /**
     * SAX may deliver one text node in several calls, so pieces are appended.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        if (inText) commentText.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String) {
        when (qName) {
            "w:t" -> inText = false
            "w:comment" -> {
                val id = commentId
                // Trimming drops leading and trailing spaces and newlines; every marker with this
                // id gets the same text.
                val text = commentText.toString().trim()
                // Bookmarks carry no comment text at all, so only comment markers are filled.
                markers.filter { it.id == id && it.commentText != null }.forEach { it.commentText = text }
                commentId = null
            }
        }
    }
}
