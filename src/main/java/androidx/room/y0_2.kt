package androidx.room

import android.database.sqlite.SQLiteProgram
import java.io.Closeable
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Forwards bindings to a [RoomSQLiteQuery] when [l] is 0, otherwise to a platform [SQLiteProgram].
 */
open class y0_2 : SupportSQLiteProgram {
    /**
     * Set only by the constructors. 0 means m is a RoomSQLiteQuery, and any other value means m is a
     * SQLiteProgram. Every method casts m by this tag.
     */
    @JvmField
    val l: Int

    @JvmField
    val m: Closeable

    constructor(delegate: SQLiteProgram) {
        l = 1
        m = delegate
    }

    constructor(delegate: RoomSQLiteQuery) {
        l = 0
        m = delegate
    }

    final override fun bindNull(index: Int) {
        when (l) {
            0 -> (m as RoomSQLiteQuery).bindNull(index)
            else -> (m as SQLiteProgram).bindNull(index)
        }
    }

    final override fun bindLong(index: Int, value: Long) {
        when (l) {
            0 -> (m as RoomSQLiteQuery).bindLong(index, value)
            else -> (m as SQLiteProgram).bindLong(index, value)
        }
    }

    final override fun bindDouble(index: Int, value: Double) {
        when (l) {
            0 -> (m as RoomSQLiteQuery).bindDouble(index, value)
            else -> (m as SQLiteProgram).bindDouble(index, value)
        }
    }

    final override fun bindString(index: Int, value: String) {
        when (l) {
            0 -> (m as RoomSQLiteQuery).bindString(index, value)
            else -> (m as SQLiteProgram).bindString(index, value)
        }
    }

    final override fun bindBlob(index: Int, value: ByteArray) {
        when (l) {
            0 -> (m as RoomSQLiteQuery).bindBlob(index, value)
            else -> (m as SQLiteProgram).bindBlob(index, value)
        }
    }

    final override fun clearBindings() {
        when (l) {
            0 -> (m as RoomSQLiteQuery).clearBindings()
            else -> (m as SQLiteProgram).clearBindings()
        }
    }

    /**
     * Only the platform program is closed. For a RoomSQLiteQuery delegate, close does nothing.
     */
    final override fun close() {
        when (l) {
            0 -> {}
            else -> (m as SQLiteProgram).close()
        }
    }
}
