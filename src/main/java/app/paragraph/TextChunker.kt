package app.paragraph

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
}
