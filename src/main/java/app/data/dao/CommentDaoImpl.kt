/*
 * Stores and lists comments. Reads map rows inline, in chapter-then-paragraph order. Insert,
 * update and delete each wrap the comment in a CommentWriteTask, whose kind picks which adapter
 * field does the write inside a transaction. The adapters are created once per DAO instance and
 * shared by every call on it.
 */
package app.data.dao

import androidx.room.RoomDatabase
import converters.DateConverter as Converters
import adapter.EntityDeleteAdapter as DataStoreProvider
import androidx.room.util.performSuspending
import app.util.Checks
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Comment

class CommentDaoImpl(__db: AppDatabase_Impl) : ChapterExistenceDao {
    val converters = Converters(25, 0.toByte())
    val database: RoomDatabase = __db
    /**
     * CommentWriteTask uses this adapter for any kind other than 0 and 1. DaoWriteTask kind 0 also
     * uses it to insert a whole list.
     */
    val commentAdapter = MultiEntityInsertAdapter(this, 2)
    val deleteAdapter = DataStoreProvider(4)
    val updateAdapter = ItemUpdateAdapter(this, 1)

    override suspend fun insertComment(comment: Comment) {
        // Kind 2 selects the insert path of CommentWriteTask.
        performSuspending(database, false, true, CommentWriteTask(this, comment, 2))
    }

    /**
     * Column indices are looked up again for every row rather than once. An item with no comments
     * gives an empty list.
     */
    override suspend fun getComments(itemId: String): List<Comment> = performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT * FROM comments WHERE itemId = ? ORDER BY chapter ASC, paragraph ASC").use { statement ->
            statement.bindText(1, itemId)
            val comments = ArrayList<Comment>()
            while (statement.step()) {
                // The date must convert to a non-null value. The !! turns a null into a
                // NullPointerException that ends the whole read.
                comments.add(Comment(
                    statement.getText(Checks.getColumnIndexOrThrow(statement, "uuid")),
                    converters.toLocalDateTime(statement.getText(Checks.getColumnIndexOrThrow(statement, "date")))!!,
                    statement.getLong(Checks.getColumnIndexOrThrow(statement, "paragraph")).toInt(),
                    statement.getText(Checks.getColumnIndexOrThrow(statement, "text")),
                    statement.getText(Checks.getColumnIndexOrThrow(statement, "itemId")),
                    statement.getText(Checks.getColumnIndexOrThrow(statement, "chapterId")),
                    statement.getLong(Checks.getColumnIndexOrThrow(statement, "chapter")).toShort(),
                ))
            }
            comments
        }
    }

    override suspend fun update(comment: Comment) {
        // Kind 1 makes CommentWriteTask call updateAdapter.
        performSuspending(database, false, true, CommentWriteTask(this, comment, 1))
    }

    override suspend fun delete(comment: Comment) {
        // Kind 0 makes CommentWriteTask call deleteAdapter.
        performSuspending(database, false, true, CommentWriteTask(this, comment, 0))
    }
}
