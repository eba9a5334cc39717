package app.paragraph

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.UUID

/**
 * A paragraph of an article: it can carry a bookmark and a note. [isBookmarked] is what the
 * paragraph's bookmark control shows.
 */
class CommentSheetData(
    override val text: String,
    override val index: Int?,
    val page: Int = 0,
    val isBookmarked: MutableState<Boolean> = mutableStateOf(false),
    /** The paragraph's note, or null when it has none. */
    val comment: MutableState<String?> = mutableStateOf(null),
    /** True for a heading, which the titles list shows. */
    val isTitle: Boolean = false,
    /** True for an item of a list. */
    val isListItem: Boolean = false,
) : TextChunker {
    override fun isHeading(): Boolean = isTitle

    /**
     * Each instance gets a fresh uuid, so two objects for one paragraph never share one.
     */
    override val uuid: UUID = UUID.randomUUID()
    override val hasWordSpacing: Boolean = true
    /**
     * The page is carried in maxLength, which is what pageIndex() returns.
     */
    override val maxLength: Int = page

    /** The paragraph's text, as the note sheet starts editing it. */
    val id: String get() = text

    /** The note as the note sheet shows it. */
    val commentText: MutableState<String?> get() = comment

    /** The note as it was stored last: saving it is what the paragraph then shows. */
    val lastSavedText: MutableState<String?> get() = comment

    /** The chunks the engine speaks, made once; null makes them again. */
    var cachedContent: List<Any>? = null

    override fun onChunksReady(chunks: List<Any>) {
        cachedContent = chunks
    }

    override fun getCachedChunks(): List<Any>? = cachedContent
}
