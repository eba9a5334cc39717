/*
 * A Room insert adapter shared by two tables. kind decides both the SQL in createQuery and the
 * binding in bind, and the two must agree.
 */
package app.data.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Cookie

// kind selects the entity and table: 6 chapters, anything else cookie jars. Neither has a
// converted column, so no owning DAO is needed.
class PlainInsertAdapter(
    val kind: Int,
) : EntityInsertAdapter<Any>() {
    override fun createQuery(): String = when (kind) {
        // INSERT OR REPLACE makes a row that clashes with an existing key replace it instead of
        // failing.
        6 -> "INSERT OR REPLACE INTO `chapters` (`uuid`,`chapterTitle`,`index`,`length`,`itemId`) VALUES (?,?,?,?,?)"
        else -> "INSERT OR REPLACE INTO `cookie_jars` (`baseUrl`,`cookieHeader`) VALUES (?,?)"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: Any
    ) {
        if (kind == 6) {
            // The bind indexes 1 to 5 follow the column order of the chapters query. An entity
            // that is not a Chapter throws at this cast.
            val _tmpChapter = entity as Chapter
            statement.bindText(1, _tmpChapter.uuid)
            statement.bindText(2, _tmpChapter.chapterTitle)
            statement.bindLong(3, _tmpChapter.index.toLong())
            statement.bindLong(4, _tmpChapter.length.toLong())
            statement.bindText(5, _tmpChapter.itemId)
        } else {
            // Any kind other than 6 casts to Cookie and binds the two cookie_jars columns in query
            // order.
            val _tmpCookie = entity as Cookie
            statement.bindText(1, _tmpCookie.baseUrl)
            statement.bindText(2, _tmpCookie.cookieHeader)
        }
    }
}
