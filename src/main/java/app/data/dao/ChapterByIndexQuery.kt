/*
 * Looks up the chapter that sits at a given position within an item and returns a Chapter, or null
 * when no row matches.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection as DbConnection
import app.util.Checks
import com.belnovo.brilatec.data.model.Chapter

class ChapterByIndexQuery(val itemId: String, val index: Short) : (DbConnection) -> Any? {

    override fun invoke(connection: DbConnection): Any? {
        // The index column is back-quoted because INDEX is an SQL keyword. Without the quotes the
        // statement would not parse.
        val statement = connection.prepare("SELECT * FROM chapters WHERE itemId = ? AND `index` = ?")
        try {
            statement.bindText(1, itemId)
            statement.bindLong(2, index.toLong())
            val uuidIndex = Checks.getColumnIndexOrThrow(statement, "uuid")
            val chapterTitleIndex = Checks.getColumnIndexOrThrow(statement, "chapterTitle")
            val indexIndex = Checks.getColumnIndexOrThrow(statement, "index")
            val lengthIndex = Checks.getColumnIndexOrThrow(statement, "length")
            val itemIdIndex = Checks.getColumnIndexOrThrow(statement, "itemId")
            var chapter: Chapter? = null
            // Only the first matching row is mapped. Any further rows with the same item and index
            // are ignored, and no row leaves the result null.
            if (statement.step()) {
                // The index goes from Long to Int to Short, so a stored value above 32767 wraps to
                // a negative Short.
                chapter = Chapter(
                        statement.getText(uuidIndex),
                        statement.getText(chapterTitleIndex),
                        statement.getLong(indexIndex).toInt().toShort(),
                        statement.getLong(lengthIndex).toInt(),
                        statement.getText(itemIdIndex))
            }
            return chapter
        } finally {
            statement.close()
        }
    }
}
