package app.data.dao

import androidx.room.RoomDatabase

import com.belnovo.brilatec.data.AppDatabase_Impl

import converters.DateConverter

/**
 * Holds the insert adapter with kind 6, backed by the given database.
 */
class SettingsDaoImpl(
    __db: AppDatabase_Impl,
) : LanguageCodeDao {
    val converter = DateConverter(25, 0.toByte())

    val database: RoomDatabase = __db

    val insertAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, 6)
}
