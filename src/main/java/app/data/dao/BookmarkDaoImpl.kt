package app.data.dao

import androidx.room.RoomDatabase
import app.convert.Converters
import app.support.DataStoreProvider
import app.util.RoomTransactions
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Bookmark

/**
 * Bookmark DAO whose writes go through RoomTransactions on the wrapped database.
 */
class BookmarkDaoImpl(__db: AppDatabase_Impl) : HeadlineItemDao<Bookmark> {

    val converters = Converters(25, 0.toByte())
    val database: RoomDatabase = __db
    val insertAdapter = MultiEntityInsertAdapter(this, 1)
    val conversion = DataStoreProvider(2)

    override suspend fun insertBookmark(bookmark: Bookmark) {
        // Kind 1 selects the insert path of BookmarkWriteTask; kind 0 below selects the update
        // path.
        val task = BookmarkWriteTask(this, bookmark, 1)
        // Both writes pass the same flags, the reverse of the read calls, which pass true, false.
        RoomTransactions.perform(database, false, true, task)
    }

    override suspend fun updateBookmark(bookmark: Bookmark) {
        val task = BookmarkWriteTask(this, bookmark, 0)
        RoomTransactions.perform(database, false, true, task)
    }
}
