package app.data.dao

import androidx.room.RoomDatabase
import converters.DateConverter as Converters
import adapter.EntityDeleteAdapter as DataStoreProvider
import androidx.room.util.performSuspending
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Comment

/**
 * Comment DAO whose hasChapters check relies on this class exposing database.
 */
class CommentDaoImpl(__db: AppDatabase_Impl) : ChapterExistenceDao {
    val converters = Converters(25, 0.toByte())
    val database: RoomDatabase = __db
    /**
     * The same adapter class serves BookmarkDaoImpl with mode 1; mode 2 selects the comment
     * behaviour.
     */
    val commentAdapter = MultiEntityInsertAdapter(this, 2)
    val deleteAdapter = DataStoreProvider(4)
    val updateAdapter = ItemUpdateAdapter(this, 1)

    override suspend fun insertComment(comment: Comment) {
        // Kind 2 selects the insert path of CommentWriteTask.
        performSuspending(database, false, true, CommentWriteTask(this, comment, 2))
    }
}
