package app.data.dao

import androidx.room.RoomDatabase
import converters.DateConverter as Converters
import adapter.EntityDeleteAdapter as DataStoreProvider
import com.belnovo.brilatec.data.AppDatabase_Impl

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
}
