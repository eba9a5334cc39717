/*
 * Room migration whose schema change is picked by the `version` argument, not by startVersion or
 * endVersion. Only the table-creation branch is wrapped: its failure is logged and then rethrown,
 * so Room still sees the migration fail.
 */
package db

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// version 0 creates the cookie_jars table; any other value adds articles.foreign_id
class CookieJarMigration(startVersion: Int, endVersion: Int, val version: Int) :
    Migration(startVersion, endVersion) {

    override fun migrate(db: SupportSQLiteDatabase) {
        when (version) {
            0 -> runCatching {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cookie_jars` (\n" +
                            "    `baseUrl` TEXT NOT NULL,\n" +
                            "    `cookieHeader` TEXT NOT NULL,\n" +
                            "    PRIMARY KEY(`baseUrl`)\n" +
                            ")"
                )
            }.onFailure { e ->
                Log.e("RoomMigration", "MIGRATION_1_2 failed", e)
                // Rethrowing matters because runCatching would otherwise swallow the exception,
                // and Room would treat a missing table as a finished migration.
                throw e
            }

            else -> {
                db.execSQL("ALTER TABLE articles ADD COLUMN foreign_id TEXT")
            }
        }
    }
}
