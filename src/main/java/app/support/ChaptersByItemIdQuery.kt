/*
 * Each call runs one query bound to the item's uuid, dispatched by kind to count or chapters, and
 * the caller casts the Any? result: an Int for counts, a List of Chapter for lists. Both helpers
 * prepare the statement, bind the uuid as its only parameter, read rows with step and close the
 * statement in finally, even when binding or reading throws.
 */
package app.support

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.belnovo.brilatec.data.model.Chapter

/**
 * One read keyed by an item's uuid; kind selects it: 12, 13 and 14 count the item's bookmarks,
 * chapters and comments, 17 lists its chapters in stored order, anything else lists them by
 * index.
 */
class ChaptersByItemIdQuery(val itemId: String, val kind: Int) : (SQLiteConnection) -> Any? {

    /**
     * Kind 17 has no ORDER BY, so its rows come in whatever order SQLite yields them.
     */
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        12 -> count(connection, "SELECT COUNT(*) FROM bookmarks WHERE itemId = ?")
        13 -> count(connection, "SELECT COUNT(*) FROM chapters WHERE itemId = ?")
        14 -> count(connection, "SELECT COUNT(*) FROM comments WHERE itemId = ?")
        17 -> chapters(connection, "SELECT * FROM chapters WHERE itemId = ?")
        else -> chapters(connection, "SELECT * FROM chapters WHERE itemId = ? ORDER BY `index` ASC")
    }

    private fun count(connection: SQLiteConnection, sql: String): Int {
        val _stmt = connection.prepare(sql)
        try {
            _stmt.bindText(1, itemId)
            val _result: Int
            // COUNT(*) returns one row, so the 0 branch is only reached when step finds none.
            if (_stmt.step()) {
                _result = _stmt.getLong(0).toInt()
            } else {
                _result = 0
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun chapters(connection: SQLiteConnection, sql: String): List<Chapter> {
        val _stmt = connection.prepare(sql)
        try {
            _stmt.bindText(1, itemId)
            // Column positions are looked up by name once, before the loop; a missing column
            // throws.
            val _columnIndexOfUuid = getColumnIndexOrThrow(_stmt, "uuid")
            val _columnIndexOfChapterTitle = getColumnIndexOrThrow(_stmt, "chapterTitle")
            val _columnIndexOfIndex = getColumnIndexOrThrow(_stmt, "index")
            val _columnIndexOfLength = getColumnIndexOrThrow(_stmt, "length")
            val _columnIndexOfItemId = getColumnIndexOrThrow(_stmt, "itemId")
            val _result: MutableList<Chapter> = mutableListOf()
            // Each step reads one row into a Chapter, with index narrowed from Long to Short.
            while (_stmt.step()) {
                _result.add(
                    Chapter(
                        _stmt.getText(_columnIndexOfUuid),
                        _stmt.getText(_columnIndexOfChapterTitle),
                        _stmt.getLong(_columnIndexOfIndex).toInt().toShort(),
                        _stmt.getLong(_columnIndexOfLength).toInt(),
                        _stmt.getText(_columnIndexOfItemId),
                    )
                )
            }
            // No matching rows give an empty list.
            return _result
        } finally {
            _stmt.close()
        }
    }
}
