/*
 * Represents an image paragraph, such as a cover, as a TextChunker: the page number doubles as
 * maxLength, there is no index and no word spacing, and sentence chunks arrive through
 * onChunksReady and are read back through getCachedChunks. equals and hashCode combine a random
 * per-instance UUID with every stored field, and hashCode pads the result with constants for
 * title, index and highlight offset, which an image never holds.
 */
package app.paragraph

import java.util.UUID
import ui.helpers.TextRange

class ImageParagraph(
    val page: Int,
    override val text: String?,
    val originalURL: String?,
    val isCover: Boolean
) : TextChunker {
    override val uuid = UUID.randomUUID()
    val sentenceHighlighter = TextRange(0, 0)
    val wordHighlighter = TextRange(0, 0)
    var cachedSentences: List<Any>? = null

    override fun onChunksReady(chunks: List<Any>) {
        cachedSentences = chunks
    }

    override val hasWordSpacing: Boolean = false
    /**
     * Reports the page number as the length limit, so page 3 gives maxLength 3.
     */
    override val maxLength: Int = page
    override fun getCachedChunks(): List<Any>? = cachedSentences
    override val index: Int? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageParagraph) return false
        // The UUID is compared first, so distinct instances differ even when every other field
        // matches; cachedSentences also takes part, so the result changes after onChunksReady.
        return uuid == other.uuid && text == other.text &&
            sentenceHighlighter == other.sentenceHighlighter &&
            wordHighlighter == other.wordHighlighter &&
            page == other.page && cachedSentences == other.cachedSentences &&
            originalURL == other.originalURL && isCover == other.isCover
    }

    // Highlight offset is always 0, an image is never a title and has no index.
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = result * 31 + (text?.hashCode() ?: 0)
        result = result * 31 + sentenceHighlighter.hashCode()
        result = result * 31 + wordHighlighter.hashCode()
        result = result * 31 + 0.hashCode()
        result = result * 31 + page.hashCode()
        result = result * 31 + false.hashCode()
        result = result * 31 + 0
        result = result * 31 + (cachedSentences?.hashCode() ?: 0)
        result = result * 31 + (originalURL?.hashCode() ?: 0)
        result = result * 31 + isCover.hashCode()
        return result
    }

    override fun toString(): String =
        "ImageParagraph(uuid=$uuid, text=$text, sentenceHighlighter=$sentenceHighlighter, " +
            "wordHighlighter=$wordHighlighter, highlightOffset=0, page=$page, isTitle=false, index=null, " +
            "cachedSentences=$cachedSentences, originalURL=$originalURL, isCover=$isCover)"
}
