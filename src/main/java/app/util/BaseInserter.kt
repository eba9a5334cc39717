/*
 * Writes rows through an SQL statement and a binder that subclasses supply, while the base class
 * prepares, steps and closes the statement. The companion reads a Parcelable of a requested class
 * from a Bundle on any API level.
 */
package app.util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.sqlite.SQLiteStatement as Cursor2
import androidx.sqlite.SQLiteConnection as DbConnection

abstract class BaseInserter<T> {
    abstract val sql: String
    abstract fun bindValue(st: Cursor2, value: T)

    fun insertAll(conn: DbConnection, values: Iterable<T>?) {
        if (values == null) return

        // One prepared statement serves the whole batch. Resetting it after each step lets the
        // next value rebind it, and use closes it even if a bind or step throws.
        conn.prepare(sql).use { st ->
            for (value in values) {
                if (value == null) continue

                bindValue(st, value)
                st.step()
                st.reset()
            }
        }
    }

    fun insert(conn: DbConnection, value: T?) {
        val nonNullValue = value ?: return

        conn.prepare(sql).use { st ->
            bindValue(st, nonNullValue)
            st.step()
        }
    }

    companion object {

        @JvmStatic
        fun <T : Any?> getParcelableCompat(
            bundle: Bundle,
            key: String,
            type: Class<T>
        ): T? {
            return if (Build.VERSION.SDK_INT >= 34) {
                bundle.getParcelable(key, type)
            } else {
                val parcel = bundle.getParcelable<Parcelable>(key)
                // Below API 34 the value is read untyped, so a missing key or a value of another
                // class gives null.
                if (type.isInstance(parcel)) {
                    @Suppress("UNCHECKED_CAST")
                    parcel as T
                } else null
            }
        }
    }

}
