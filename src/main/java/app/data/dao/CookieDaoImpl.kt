package app.data.dao

import androidx.room.RoomDatabase
import app.data.dao.ItemUpdateAdapter
import com.belnovo.brilatec.data.AppDatabase_Impl

/**
 * Cookie DAO; inserts go through cookieAdapter by way of DaoWriteTask kind 1.
 */
class CookieDaoImpl(__db: AppDatabase_Impl) : CookieJarDao {
    val database: RoomDatabase = __db
    val cookieAdapter = PlainInsertAdapter(7)
}
