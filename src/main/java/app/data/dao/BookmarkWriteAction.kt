package app.data.dao

import com.belnovo.brilatec.data.model.Bookmark
import androidx.sqlite.SQLiteConnection as DbConnection

/**
 * kind 1 inserts the bookmark and any other value deletes it.
 */
class BookmarkWriteAction(
    val dao: BookmarkDaoImpl,
    val bookmark: Bookmark,
    val kind: Int,
) : (DbConnection) -> Unit {
    override fun invoke(connection: DbConnection) {
        when (kind) {
            1 -> dao.insertAdapter.insert(connection, bookmark)
            else -> dao.deleteAdapter.handle(connection, bookmark)
        }
    }
}
