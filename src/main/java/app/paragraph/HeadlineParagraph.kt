/*
 * Represents a headline or title paragraph as a TextChunker whose sentence chunks arrive later
 * through onChunksReady and are read back through getCachedChunks, so the cache stays null until
 * that callback runs. Identity rests on a random UUID given at construction. equals and hashCode
 * combine that UUID with every stored field, and hashCode also mixes in constant placeholders for
 * fields this kind never carries.
 */
package app.paragraph

import java.util.UUID
import ui.helpers.TextRange

class HeadlineParagraph(
    override val text: String,
    val isTitle: Boolean,
    override val index: Int?,
    val isRead: Boolean,
    val link: String?,
) : TextChunker {
    /**
     * A fresh random value per instance, so two instances built from identical arguments still
     * compare unequal.
     */
    override val uuid = UUID.randomUUID()
    val sentenceHighlighter = TextRange(0, 0)
    val wordHighlighter = TextRange(0, 0)
    var cachedSentences: List<Any>? = null
    override fun onChunksReady(chunks: List<Any>) { cachedSentences = chunks }
    /**
     * Word spacing is reported only for titles.
     */
    override val hasWordSpacing: Boolean = isTitle
    override val maxLength: Int = 0
    override fun getCachedChunks(): List<Any>? = cachedSentences

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeadlineParagraph) return false
        // cachedSentences is compared here and hashed below, so both results change once
        // onChunksReady stores chunks.
        return uuid == other.uuid && text == other.text &&
            sentenceHighlighter == other.sentenceHighlighter &&
            wordHighlighter == other.wordHighlighter &&
            isTitle == other.isTitle && index == other.index &&
            cachedSentences == other.cachedSentences &&
            isRead == other.isRead && link == other.link
    }

    // Highlight offset and page are always 0, the list flag is always false and there is never an image.
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = result * 31 + text.hashCode()
        result = result * 31 + sentenceHighlighter.hashCode()
        result = result * 31 + wordHighlighter.hashCode()
        result = result * 31 + 0.hashCode()
        result = result * 31 + 0.hashCode()
        result = result * 31 + isTitle.hashCode()
        result = result * 31 + (index?.hashCode() ?: 0)
        result = result * 31 + (cachedSentences?.hashCode() ?: 0)
        // Adds the fixed 1237 that Boolean false hashes to.
        result = result * 31 + false.hashCode()
        result = result * 31 + isRead.hashCode()
        result = result * 31 + (link?.hashCode() ?: 0)
        result = result * 31 + 0
        return result
    }

    override fun toString(): String =
        "HeadlineParagraph(uuid=$uuid, text=$text, sentenceHighlighter=$sentenceHighlighter, " +
            "wordHighlighter=$wordHighlighter, highlightOffset=0, page=0, isTitle=$isTitle, index=$index, " +
            "cachedSentences=$cachedSentences, isList=false, isRead=$isRead, link=$link, image=null)"
}
