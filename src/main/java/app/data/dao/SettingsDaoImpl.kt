/*
 * Reads and stores language code settings in the language_codes table. getListOfCodes maps every
 * row to a LanguageCode, and insertLanguageCodes writes a list through insertAdapter in one
 * transaction.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending

import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.LanguageCode

import converters.DateConverter
import java.time.LocalDateTime

class SettingsDaoImpl(
    __db: AppDatabase_Impl,
) : LanguageCodeDao {
    val converter = DateConverter(25, 0.toByte())

    val database: RoomDatabase = __db

    val insertAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, 6)

    override suspend fun getListOfCodes(): List<LanguageCode> {
        val _sql = "SELECT * FROM language_codes"
        return performSuspending(database, true, false) { _connection ->
            val _stmt = _connection.prepare(_sql)
            try {
                // getColumnIndexOrThrow throws on a missing column, and the indices are found once
                // before the loop rather than once per row.
                val _colUuid = getColumnIndexOrThrow(_stmt, "uuid")
                val _colActive = getColumnIndexOrThrow(_stmt, "active")
                val _colCode = getColumnIndexOrThrow(_stmt, "code")
                val _colModified = getColumnIndexOrThrow(_stmt, "modified")
                val _colPitch = getColumnIndexOrThrow(_stmt, "pitch")
                val _colSpeed = getColumnIndexOrThrow(_stmt, "speed")
                val _result = mutableListOf<LanguageCode>()
                while (_stmt.step()) {
                    // A NULL modified cell, or a null converter result, throws and aborts the
                    // whole list; the statement is still closed in finally.
                    val _tmpModified: LocalDateTime = converter.toLocalDateTime(
                        if (_stmt.isNull(_colModified)) null else _stmt.getText(_colModified)
                    ) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
                    // Any non-zero active value becomes true, and pitch and speed are read as
                    // Double and narrowed to Float. Arguments are positional, so their order must
                    // follow the LanguageCode constructor.
                    _result.add(
                        LanguageCode(
                            _stmt.getText(_colUuid),
                            _stmt.getLong(_colActive).toInt() != 0,
                            _stmt.getText(_colCode),
                            _tmpModified,
                            _stmt.getDouble(_colPitch).toFloat(),
                            _stmt.getDouble(_colSpeed).toFloat(),
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun insertLanguageCodes(codes: List<LanguageCode>) {
        // Runs inside a transaction, so if inserting one code throws, the codes already inserted
        // in this call are rolled back.
        performSuspending(database, false, true) { _connection ->
            insertAdapter.insert(_connection, codes)
        }
    }
}
