package androidx.room

import android.database.sqlite.SQLiteProgram
import java.io.Closeable
import n4.f_2

/**
 * Forwards bindings to a [z0_2] when [l] is 0, otherwise to a platform [SQLiteProgram].
 */
open class y0_2 : f_2 {
    /**
     * Set only by the constructors. 0 means m is a z0_2, and any other value means m is a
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

    constructor(delegate: z0_2) {
        l = 0
        m = delegate
    }

    final override fun g(index: Int) {
        when (l) {
            0 -> (m as z0_2).g(index)
            else -> (m as SQLiteProgram).bindNull(index)
        }
    }

    final override fun d(index: Int, value: Long) {
        when (l) {
            0 -> (m as z0_2).d(index, value)
            else -> (m as SQLiteProgram).bindLong(index, value)
        }
    }

    /**
     * The value comes before the index here, unlike bindDouble, so the arguments are reordered.
     */
    final override fun f(value: Double, index: Int) {
        when (l) {
            0 -> (m as z0_2).f(value, index)
            else -> (m as SQLiteProgram).bindDouble(index, value)
        }
    }

    final override fun q(index: Int, value: String) {
        when (l) {
            0 -> (m as z0_2).q(index, value)
            else -> (m as SQLiteProgram).bindString(index, value)
        }
    }

    final override fun e(index: Int, value: ByteArray) {
        when (l) {
            0 -> (m as z0_2).e(index, value)
            else -> (m as SQLiteProgram).bindBlob(index, value)
        }
    }

    /**
     * Only the platform program is closed. For a z0_2 delegate, close does nothing.
     */
    final override fun close() {
        when (l) {
            0 -> {}
            else -> (m as SQLiteProgram).close()
        }
    }
}
