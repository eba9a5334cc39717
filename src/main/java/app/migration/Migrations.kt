package app.migration

import androidx.room.migration.Migration
import db.CookieJarMigration

/**
 * The database's schema steps: 1 to 2 adds the cookie_jars table, 2 to 3 adds articles.foreign_id.
 */
object Migrations {
    /**
     * Each step starts where the one before ends, so versions chain 1 to 2 to 3.
     */
    val firstMigration: Migration = CookieJarMigration(1, 2, 0)

    val secondMigration: Migration = CookieJarMigration(2, 3, 1)
}
