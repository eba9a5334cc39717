/*
 * Stores highlights: insertHighlight hands a task built from this DAO to Room's performSuspending.
 */
package app.data.dao

import androidx.room.RoomDatabase

import androidx.room.util.performSuspending

import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Highlight

import converters.DateConverter

class HighlightDaoImpl(
    __db: AppDatabase_Impl,
) : SettingsHolder {
    val converter = DateConverter(25, 0.toByte())

    val database: RoomDatabase = __db

    val insertAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, 5)

    /**
     * Runs DaoWriteTask kind 3 as a write with this DAO and the highlight.
     */
    override suspend fun insertHighlight(highlight: Highlight) {
        // false marks the call as writable and true runs it in a transaction, so a failing task
        // leaves no partial write.
        performSuspending(
            database,
            false,
            true,
            DaoWriteTask(3, this, highlight),
        )
    }
}
