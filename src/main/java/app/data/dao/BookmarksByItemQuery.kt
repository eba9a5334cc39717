/*
 * Turns the bookmarks table's rows for one item into Bookmark objects when Room hands it a
 * connection. The kind given at construction picks the SQL: 0 reads rows in whatever order SQLite
 * returns them, and any other value sorts by chapter and then paragraph. Both branches map rows
 * the same way. The owning DAO supplies the date converter. The list is returned as Any?, and the
 * caller casts it.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection as DbConnection
import app.util.Checks
import com.belnovo.brilatec.data.model.Bookmark
import java.time.LocalDateTime

class BookmarksByItemQuery(val itemId: String, val dao: BookmarkDaoImpl, val kind: Int) : (DbConnection) -> Any? {

    override fun invoke(connection: DbConnection): Any? {
        when (kind) {
            0 -> {
                // No ORDER BY clause, so the caller cannot rely on the order of the returned
                // bookmarks.
                val statement = connection.prepare("SELECT * FROM bookmarks WHERE itemId = ?")
                val bookmarks = ArrayList<Bookmark>()
                try {
                    statement.bindText(1, itemId)
                    // Column positions are looked up once by name before the loop, so every row
                    // reuses the same seven indices instead of searching again.
                    val uuidIndex = Checks.getColumnIndexOrThrow(statement, "uuid")
                    val dateIndex = Checks.getColumnIndexOrThrow(statement, "date")
                    val paragraphIndex = Checks.getColumnIndexOrThrow(statement, "paragraph")
                    val textIndex = Checks.getColumnIndexOrThrow(statement, "text")
                    val itemIdIndex = Checks.getColumnIndexOrThrow(statement, "itemId")
                    val chapterIdIndex = Checks.getColumnIndexOrThrow(statement, "chapterId")
                    val chapterIndex = Checks.getColumnIndexOrThrow(statement, "chapter")
                    while (statement.step()) {
                        val uuid = statement.getText(uuidIndex)
                        // A NULL date column is passed to the converter as null text rather than
                        // read. If the converter yields null, the IllegalStateException below
                        // aborts the whole read, and no partial list is returned.
                        val date = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
                        val localDateTime: LocalDateTime? = dao.converters.toLocalDateTime(date)
                        if (localDateTime == null) {
                            throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                        }
                        // The chapter column is narrowed from Long through Int to Short, so values
                        // outside -32768..32767 wrap around. For example, 40000 becomes -25536.
                        bookmarks.add(Bookmark(uuid, localDateTime, statement.getLong(paragraphIndex).toInt(), statement.getText(textIndex), statement.getText(itemIdIndex), statement.getText(chapterIdIndex), statement.getLong(chapterIndex).toInt().toShort()))
                    }
                    // An item with no bookmarks gives an empty list, not null.
                    return bookmarks
                } finally {
                    // Runs both after the return and after a thrown exception, so the prepared
                    // statement is released on either path.
                    statement.close()
                }
            }
            else -> {
                // Maps rows exactly as kind 0 does but sorted by chapter, then paragraph.
                // BookmarkDaoImpl.getBookmarks reaches this branch with kind 1.
                val statement = connection.prepare("SELECT * FROM bookmarks WHERE itemId = ? ORDER BY chapter ASC, paragraph ASC")
                val bookmarks = ArrayList<Bookmark>()
                try {
                    statement.bindText(1, itemId)
                    val uuidIndex = Checks.getColumnIndexOrThrow(statement, "uuid")
                    val dateIndex = Checks.getColumnIndexOrThrow(statement, "date")
                    val paragraphIndex = Checks.getColumnIndexOrThrow(statement, "paragraph")
                    val textIndex = Checks.getColumnIndexOrThrow(statement, "text")
                    val itemIdIndex = Checks.getColumnIndexOrThrow(statement, "itemId")
                    val chapterIdIndex = Checks.getColumnIndexOrThrow(statement, "chapterId")
                    val chapterIndex = Checks.getColumnIndexOrThrow(statement, "chapter")
                    while (statement.step()) {
                        val uuid = statement.getText(uuidIndex)
                        val date = if (statement.isNull(dateIndex)) null else statement.getText(dateIndex)
                        val localDateTime: LocalDateTime? = dao.converters.toLocalDateTime(date)
                        if (localDateTime == null) {
                            throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                        }
                        bookmarks.add(Bookmark(uuid, localDateTime, statement.getLong(paragraphIndex).toInt(), statement.getText(textIndex), statement.getText(itemIdIndex), statement.getText(chapterIdIndex), statement.getLong(chapterIndex).toInt().toShort()))
                    }
                    // Rows arrive already sorted, so the list keeps chapter-then-paragraph order
                    // without sorting in Kotlin.
                    return bookmarks
                } finally {
                    statement.close()
                }
            }
        }
    }
}
