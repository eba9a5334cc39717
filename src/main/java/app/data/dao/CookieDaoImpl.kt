/*
 * Keeps cookie headers keyed by base URL in the cookie_jars table. Lookups and deletes run inline
 * SQL filtered on baseUrl. Inserts go through DaoWriteTask kind 1 to this DAO's insert adapter,
 * inside a write transaction.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import app.data.dao.ItemUpdateAdapter
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Cookie

class CookieDaoImpl(__db: AppDatabase_Impl) : CookieJarDao {
    val database: RoomDatabase = __db
    val cookieAdapter = PlainInsertAdapter(7)

    override suspend fun getCookie(baseUrl: String): Cookie? {
        val _sql = "SELECT * FROM cookie_jars WHERE baseUrl = ?"
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, baseUrl)
                // Room's getColumnIndexOrThrow fails if the result lacks either column, before any
                // row is read.
                val _columnIndexOfBaseUrl = getColumnIndexOrThrow(_stmt, "baseUrl")
                val _columnIndexOfCookieHeader = getColumnIndexOrThrow(_stmt, "cookieHeader")
                // Only the first matching row becomes a Cookie; no row gives null.
                if (_stmt.step()) {
                    Cookie(_stmt.getText(_columnIndexOfBaseUrl), _stmt.getText(_columnIndexOfCookieHeader))
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun insert(cookie: Cookie) {
        // DaoWriteTask kind 1 casts this DAO and the cookie back and calls cookieAdapter.insert on
        // the connection.
        performSuspending(database, false, true, DaoWriteTask(1, this, cookie))
    }

    override suspend fun deleteCookie(baseUrl: String) {
        val _sql = "DELETE FROM cookie_jars WHERE baseUrl = ?"
        performSuspending(database, false, true) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, baseUrl)
                // Removes every row with that baseUrl. If none match, the call simply changes
                // nothing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }
}
