/*
 * Tests the move from the older version's storage into the app. The helpers write an older SQLite
 * file and legacy SharedPreferences, then launch the app from its launcher intent, which starts
 * UpgradeActivity. The tests then follow the upgrade to its Done button or its error, or build
 * UpgradeViewModel directly and poll the new database. Helpers run in a fixed order: olderDatabase
 * and legacySetting before the launch, then upgradeFromLauncher, whose cleared preferences make
 * the items screen open the upgrade.
 */
package com.belnovo.brilatec.upgrade

import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.test.core.app.ActivityScenario
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.MainActivity
import com.belnovo.brilatec.activities.UpgradeActivity
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.library.LibraryUi
import com.belnovo.brilatec.viewmodels.UpgradeViewModel
import java.io.File
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeTest : LibraryUi() {
    /** The older version's store, in the tables and columns the upgrade reads; [rows] fills it. */
    private fun olderDatabase(rows: SQLiteDatabase.() -> Unit) {
        // The upgrade looks for this file name in filesDir; the broken-database test writes the
        // same path.
        val db = SQLiteDatabase.openOrCreateDatabase(File(app.filesDir, "localspeechstore.db"), null)
        db.execSQL(
            "CREATE TABLE SpeechItem (id TEXT, CollectionIndex INTEGER, PlaylistIndex INTEGER, Title TEXT, Language TEXT, " +
                "IsFavorite INTEGER, FavoriteDate INTEGER, LengthSeconds REAL, LengthSecondsRead REAL, ImageExtension TEXT, " +
                "WebImagePath TEXT, WebLink TEXT, WebAlternativeLink TEXT, Subtype TEXT, Chapter INTEGER, Paragraph INTEGER, " +
                "HasBookmarks INTEGER, HasChapters INTEGER, SourceCollectionIndex INTEGER, DateDeleted INTEGER, DateModified INTEGER, " +
                "DateAccessed INTEGER, FeedDate TEXT, Version INTEGER, IsHtml INTEGER, IsWebApp INTEGER, IsFolder INTEGER, ParentFolderId TEXT)"
        )
        // Index is quoted because INDEX is an SQL keyword.
        db.execSQL("CREATE TABLE TextPath (id TEXT, Guid TEXT, `Index` INTEGER, ChapterTitle TEXT, LengthSeconds INTEGER)")
        db.execSQL("CREATE TABLE Bookmark (Guid TEXT, Chapter INTEGER, Paragraph INTEGER, Date INTEGER, Note TEXT, Sample TEXT)")
        db.rows()
        db.close()
    }

    /**
     * Chapters default to 1, since an item without chapter rows is not imported (x2 below).
     * Collection defaults to 0, and such items appear under the Now speaking tab.
     */
    private fun SQLiteDatabase.item(id: String, title: String, collection: Int = 0, folder: String? = null, isFolder: Boolean = false, chapters: Int = 1) {
        insert("SpeechItem", null, ContentValues().apply {
            put("id", id); put("CollectionIndex", collection); put("PlaylistIndex", 0); put("Title", title); put("Language", "en-US")
            put("IsFavorite", 0); put("FavoriteDate", 0); put("LengthSeconds", 60.0); put("LengthSecondsRead", 0.0)
            put("WebLink", "https://example.com/$id"); put("FeedDate", "2020-01-02T03:04:05"); put("Chapter", 0); put("Paragraph", 0)
            put("Version", 1); put("DateModified", 1_600_000_000); put("DateAccessed", 1_600_000_000); put("IsHtml", 1); put("IsWebApp", 0)
            put("IsFolder", if (isFolder) 1 else 0); put("ParentFolderId", folder)
        })
        // Chapter ids follow the form c<index>-<item id>, so x1 with two chapters gets c0-x1 and
        // c1-x1, which later asserts compare against. Folders get no chapter rows.
        if (!isFolder) repeat(chapters) { execSQL("INSERT INTO TextPath VALUES (?, ?, ?, ?, 60)", arrayOf<Any>("c$it-$id", id, it, title)) }
    }

    /**
     * commit writes synchronously, so the value is on disk before the app starts reading.
     */
    private fun legacySetting(key: String, value: Int) = PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, value).commit()

    /** Starts the app from its launcher intent; the items screen starts the upgrade, whose intent is given. */
    private fun upgradeFromLauncher(): Intent {
        // Clears the milestone flag, which the finished upgrade sets to true (asserted later), and
        // the remembered tab, so the launch lands on the items screen.
        prefs { it.remove(PreferenceKeys.IS_MILESTONE); it.remove(PreferenceKeys.selectedTab) }
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            // Peeking leaves the intent queued, and started() takes it out after the scenario has
            // closed.
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        }
        val upgrade = started()
        assertEquals(UpgradeActivity::class.java.name, upgrade.component!!.className)
        return upgrade
    }

    /** With the older version's database and settings, the items screen opens the upgrade; after Done the library holds them. */
    @Test
    fun olderItemsFoldersAndSettingsMoveIntoTheApp() {
        olderDatabase {
            item("f1", "Old folder", isFolder = true)
            item("a1", "Old first", folder = "f1"); item("a2", "Old second", folder = "f1")
        }
        // Maps to a speed of 1 + 33 × 2 / 99 ≈ 1.667, which is asserted at the end.
        legacySetting("StandardSpeedValue", 33)
        ActivityScenario.launch<UpgradeActivity>(upgradeFromLauncher()).use {
            waitFor("Upgrading to the new version")
            // Done is enabled once the import has run.
            waitUntil { compose.onAllNodes(hasText("Done") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            tap("Done")
            // Done starts MainActivity; the loop waits until that restart has been recorded.
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        }
        val restart = started()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        ActivityScenario.launch<MainActivity>(restart).use {
            // Gives the scenario to the inherited field before the inherited tab, tap and rows
            // helpers run.
            scenario = it
            tab("Now speaking"); tap("Old folder")
            rows("Old first", "Old second")
        }
        val prefs = runBlocking { app.dataStore.data.first() }
        assertEquals(true, prefs[PreferenceKeys.IS_MILESTONE])
        // The tolerance absorbs floating-point rounding in the mapped speed.
        assertEquals(1 + 33 * 2.0 / 99, prefs[PreferenceKeys.STANDARD_SPEED]!!, 1e-9)
    }

    /** An older store that is no database: the upgrade fails and its screen shows the error. */
    @Test
    fun aBrokenOlderDatabaseShowsItsError() {
        // Plain text at the store's path makes SQLite reject the file, and its "not a database"
        // message reaches the upgrade screen.
        File(app.filesDir, "localspeechstore.db").writeText("no database")
        ActivityScenario.launch<UpgradeActivity>(upgradeFromLauncher()).use {
            waitUntil { compose.onAllNodes(hasText("not a database", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** The import's rules: headlines and the archive keep their kinds, notes become comments and samples bookmarks, an item without chapters stays behind, a slow legacy speed maps below 1, settings are copied by name but the pro flag isn't. */
    @Test
    fun olderRowsKeepTheirKinds() {
        // In the older store, collection 2 marks headlines and collection 3 marks archived items.
        val headline = "123e4567-e89b-12d3-a456-426614174000"
        olderDatabase {
            item(headline, "Old headline", collection = 2)
            item("x1", "Old archived", collection = 3, chapters = 2)
            item("x2", "No chapters", chapters = 0)
            // Three bookmarks on x1: chapter 1, paragraph 3 with a note; chapter 1, paragraph 5
            // with a sample; and chapter 9, which x1 does not have.
            execSQL("INSERT INTO Bookmark VALUES ('x1', 1, 3, 0, 'My note', NULL), ('x1', 1, 5, 0, NULL, 'Marked'), ('x1', 9, 1, 0, NULL, 'Lost')")
        }
        legacySetting("HighSpeedValue", -33); legacySetting("autoOld", 1)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fullVersionUnlocked", true).commit()
        // Removing these keys from the new store means any value found later can only have come
        // from the import.
        prefs { it.remove(PreferenceKeys.autoOld); it.remove(PreferenceKeys.FULL_VERSION_UNLOCKED) }
        val c = app.component
        // Nothing else starts the import, so it runs from the view model's construction.
        UpgradeViewModel(c.folderItemDao(), c.articleItemDao(), c.headlineItemDao(), c.chapterDao(), c.bookmarkDao(), c.commentDao(), app, c.retrofit.get() as CoroutineScope)
        // runCatching turns a missing database or table into null, so the same read also checks
        // whether the import has finished.
        fun comment() = runCatching {
            SQLiteDatabase.openDatabase(app.getDatabasePath("app_database").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT text, paragraph FROM comments WHERE itemId = ?", arrayOf("x1")).use { if (it.moveToFirst()) "${it.getString(0)} ${it.getInt(1)}" else null }
            }
        }.getOrNull()
        // The import runs on the app's IO threads: waited for in real time, up to 10 s.
        for (i in 0..100) if (comment() == null) Thread.sleep(100)
        // The note becomes a comment whose paragraph is one lower: 3 becomes 2.
        assertEquals("My note 2", comment())

        val archived = stored("x1")!!
        assertEquals(true, archived.isArchived)
        assertEquals("c0-x1", archived.currentChapterId)
        assertEquals(listOf("c0-x1", "c1-x1"), runBlocking { c.chapterDao().getChapters("x1") }.map { it.uuid })
        // Only the sample survives as a bookmark: the note became a comment and chapter 9 has no
        // chapter row. Chapter 1 maps to c1-x1, and paragraph 5 drops to 4.
        val bookmark = runBlocking { c.bookmarkDao().getBookmarks("x1") }.single()
        assertEquals(listOf("Marked", "c1-x1", "4"), listOf(bookmark.text, bookmark.chapterId, "${bookmark.paragraph}"))
        assertNull(stored("x2"))
        val headlines = runBlocking { c.headlineItemDao().observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines")).first() }
        // The older FeedDate text is parsed into a LocalDateTime.
        assertEquals(listOf("Old headline" to LocalDateTime.of(2020, 1, 2, 3, 4, 5)), headlines.map { it.title to it.feedDate })
        val prefs = runBlocking { app.dataStore.data.first() }
        // A negative legacy value maps below 1: 1 − 33 × 0.5 / 99 ≈ 0.833.
        assertEquals(1 - 33 * 0.5 / 99, prefs[PreferenceKeys.HIGH_SPEED]!!, 1e-9)
        // Settings are copied by name, but a stored pro flag doesn't make the app pro.
        assertEquals(1, prefs[PreferenceKeys.autoOld])
        assertNull(prefs[PreferenceKeys.FULL_VERSION_UNLOCKED])
    }
}
