package app.data.dao

import com.belnovo.brilatec.data.model.Bookmark
import storage.DbConnection

/**
 * kind 0 inserts the bookmark and any other value deletes it.
 */
class BookmarkWriteAction(
    val dao: BookmarkDaoImpl,
    val bookmark: Bookmark,
    val kind: Int,
) : (DbConnection) -> Unit {
    override fun invoke(connection: DbConnection) {
        when (kind) {
            0 -> dao.insertAdapter.insert(connection, bookmark)
            else -> dao.deleteAdapter.delete(connection, bookmark)
        }
    }
}
