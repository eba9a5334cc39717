package app.paragraph

import android.content.Context
import java.text.BreakIterator
import java.util.Locale
import java.util.UUID

/**
 * One paragraph of the text the player shows and reads; the engine speaks it in chunks, which the
 * paragraph keeps once they are made.
 */
interface TextChunker {
    val uuid: UUID
    val text: String?
    /** The paragraph's position in its text, or null when it has none. */
    val index: Int?
    val hasWordSpacing: Boolean
    /** The page the paragraph is on. */
    val maxLength: Int

    /** The paragraph's position in its text; 0 when it has none. */
    val paragraphIndex: Int get() = index ?: 0

    fun hasWordSpacing(): Boolean = hasWordSpacing

    fun onChunksReady(chunks: List<Any>)

    fun getCachedChunks(): List<Any>?

    /** The paragraph's sentences, as [language] ends them. */
    fun splitSentences(context: Context, language: String): List<String> = sentencesOf(text.orEmpty(), language)

    fun sentences(context: Context, language: String): List<String> = splitSentences(context, language)

    /** The page the paragraph is on. */
    fun pageIndex(): Int = maxLength

    /** True for a heading of the text. */
    fun isHeading(): Boolean = false
}

/** The sentences of [paragraph], as [language] ends them, without the space around them. */
fun sentencesOf(paragraph: String, language: String): List<String> {
    // An unknown tag falls back to the root locale's rules.
    val iterator = BreakIterator.getSentenceInstance(Locale.forLanguageTag(language))
    iterator.setText(paragraph)
    val sentences = mutableListOf<String>()
    var start = iterator.first()
    var end = iterator.next()
    while (end != BreakIterator.DONE) {
        // Space-only pieces are dropped. "Hi. Bye. " gives "Hi." and "Bye.".
        paragraph.substring(start, end).trim().takeIf { it.isNotEmpty() }?.let { sentences.add(it) }
        start = end
        end = iterator.next()
    }
    return sentences
}
