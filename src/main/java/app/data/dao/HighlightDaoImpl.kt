package app.data.dao

import androidx.room.RoomDatabase

import app.util.CoroutineFlowUtils

import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Highlight

import converters.DateConverter

/**
 * Holds the highlights insert adapter, kind 5, along with its own date converter.
 */
class HighlightDaoImpl(
    __db: AppDatabase_Impl,
) : SettingsHolder {
    val converter = DateConverter(25, 0.toByte())

    val database: RoomDatabase = __db

    val insertAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, 5)

    /**
     * Runs DaoTransactionBlock kind 3 as a write with this DAO and the highlight.
     */
    override suspend fun insertHighlight(highlight: Highlight) {
        CoroutineFlowUtils.execute(
            database,
            false,
            true,
            DaoTransactionBlock(3, this, highlight),
        )
    }
}
