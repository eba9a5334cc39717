/*
 * Wraps three different one-argument operations in a single Function1, choosing one by kind. The
 * meaning and type of the position, text and items fields depend on that kind. Kind 0 hands them
 * to a ScrollNode placement helper, and kind 1 applies an IME edit to a TextFieldBuffer. Every
 * other kind runs a single-row bookmark lookup by chapter id and paragraph on the connection
 * passed to invoke.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.ui.layout.Placeable
import com.belnovo.brilatec.data.model.Bookmark
import app.data.dao.BookmarkDaoImpl
import m4.a_2
import app.util.z5_2

class BookmarkQueryFunction(
    val position: Int,
    val kind: Int,
    val text: Any?,
    val items: Any?,
) : Function1<Any?, Any?> {
    /**
     * Fixes kind at 1, so invoke casts text to String and items to List.
     */
    constructor(text: String, items: List<*>, position: Int) : this(position, 1, text, items)

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> ScrollNode.d(text as ScrollNode,
                position,
                items as Placeable,
                input as Placeable.PlacementScope)
            1 -> ImeEditCommand_androidKt.a(
                text as String,
                items as List<*>,
                position,
                input as TextFieldBuffer,
            )
            else -> {
                // Any kind other than 0 or 1 lands here: text is the chapter id, position the
                // paragraph number, items the DAO supplying converters, and the argument to invoke
                // the connection.
                val chapterId = text as String
                val paragraph = position
                val dao = items as BookmarkDaoImpl
                val conn = input as a_2
                val prepared = conn.n0("SELECT * FROM bookmarks WHERE chapterId = ? AND paragraph = ? LIMIT 1")
                try {
                    // Parameter indices are 1-based and follow the order of the two ? placeholders
                    // in the SQL.
                    prepared.z(1, chapterId)
                    prepared.d(2, paragraph)
                    val bookmarkColumnIndex = z5_2.j(prepared, "uuid")
                    val createdColumnIndex = z5_2.j(prepared, "date")
                    val paragraphColumnIndex = z5_2.j(prepared, "paragraph")
                    val highlightColumnIndex = z5_2.j(prepared, "text")
                    val itemIdIndex = z5_2.j(prepared, "itemId")
                    val chapterIdIndex = z5_2.j(prepared, "chapterId")
                    val chapterIndex = z5_2.j(prepared, "chapter")
                    val clusterResult: Bookmark? = if (prepared.f0()) {
                        // A NULL date column, or one the converter turns into null, throws
                        // IllegalStateException through error(). The chapter column goes Long to
                        // Int to Short, so values outside Short range wrap.
                        Bookmark(
                            uuid = prepared.P(bookmarkColumnIndex),
                            date = dao.converters.toLocalDateTime(
                                if (prepared.isNull(createdColumnIndex)) null else prepared.P(createdColumnIndex))
                                ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL."),
                            paragraph = prepared.getLong(paragraphColumnIndex).toInt(),
                            text = prepared.P(highlightColumnIndex),
                            itemId = prepared.P(itemIdIndex),
                            chapterId = prepared.P(chapterIdIndex),
                            chapter = prepared.getLong(chapterIndex).toInt().toShort()
                        )
                    } else {
                        // No matching row gives null rather than an exception.
                        null
                    }
                    clusterResult
                } finally {
                    // Runs on every path, including the error() throw above, so the statement is
                    // closed even when mapping fails.
                    prepared.close()
                }
            }
        }
    }
}
