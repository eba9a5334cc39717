package com.belnovo.brilatec.upgrade

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.test.core.app.ActivityScenario
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.MainActivity
import com.belnovo.brilatec.activities.UpgradeActivity
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.library.LibraryUi
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpgradeTest : LibraryUi() {
    /** The older version's store: a folder with two articles of one chapter each, in the tables and columns the upgrade reads. */
    private fun olderDatabase() {
        val db = SQLiteDatabase.openOrCreateDatabase(File(app.filesDir, "localspeechstore.db"), null)
        db.execSQL(
            "CREATE TABLE SpeechItem (id TEXT, CollectionIndex INTEGER, PlaylistIndex INTEGER, Title TEXT, Language TEXT, " +
                "IsFavorite INTEGER, FavoriteDate INTEGER, LengthSeconds REAL, LengthSecondsRead REAL, ImageExtension TEXT, " +
                "WebImagePath TEXT, WebLink TEXT, WebAlternativeLink TEXT, Subtype TEXT, Chapter INTEGER, Paragraph INTEGER, " +
                "HasBookmarks INTEGER, HasChapters INTEGER, SourceCollectionIndex INTEGER, DateDeleted INTEGER, DateModified INTEGER, " +
                "DateAccessed INTEGER, FeedDate TEXT, Version INTEGER, IsHtml INTEGER, IsWebApp INTEGER, IsFolder INTEGER, ParentFolderId TEXT)"
        )
        db.execSQL("CREATE TABLE TextPath (id TEXT, Guid TEXT, `Index` INTEGER, ChapterTitle TEXT, LengthSeconds INTEGER)")
        db.execSQL("CREATE TABLE Bookmark (Guid TEXT, Chapter INTEGER, Paragraph INTEGER, Date INTEGER, Note TEXT, Sample TEXT)")
        fun item(id: String, title: String, folder: String?, isFolder: Boolean) = db.insert("SpeechItem", null, ContentValues().apply {
            put("id", id); put("CollectionIndex", 0); put("PlaylistIndex", 0); put("Title", title); put("Language", "en-US")
            put("IsFavorite", 0); put("FavoriteDate", 0); put("LengthSeconds", 60.0); put("LengthSecondsRead", 0.0)
            put("WebLink", "https://example.com/$id"); put("Chapter", 0); put("Paragraph", 0); put("Version", 1)
            put("DateModified", 1_600_000_000); put("DateAccessed", 1_600_000_000); put("IsHtml", 1); put("IsWebApp", 0)
            put("IsFolder", if (isFolder) 1 else 0); put("ParentFolderId", folder)
        })
        item("f1", "Old folder", null, true)
        for ((id, title) in listOf("a1" to "Old first", "a2" to "Old second")) {
            item(id, title, "f1", false)
            db.execSQL("INSERT INTO TextPath VALUES (?, ?, 0, ?, 60)", arrayOf("c-$id", id, title))
        }
        db.close()
    }

    /** Job 49: with the older version's database and settings, the items screen opens the upgrade; after Done the library holds them. */
    @Test
    fun olderItemsFoldersAndSettingsMoveIntoTheApp() {
        olderDatabase()
        prefs { it.remove(PreferenceKeys.IS_MILESTONE); it.remove(PreferenceKeys.selectedTab) }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("StandardSpeedValue", 33).commit()
        ActivityScenario.launch<MainActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        }
        val upgrade = started()
        assertEquals(UpgradeActivity::class.java.name, upgrade.component!!.className)
        ActivityScenario.launch<UpgradeActivity>(upgrade).use {
            waitFor("Upgrading to the new version")
            // Done is enabled once the import has run.
            waitUntil { compose.onAllNodes(hasText("Done") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            tap("Done")
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        }
        val restart = started()
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        ActivityScenario.launch<MainActivity>(restart).use {
            scenario = it
            tab("Now speaking"); tap("Old folder")
            rows("Old first", "Old second")
        }
        val prefs = runBlocking { app.dataStore.data.first() }
        assertEquals(true, prefs[PreferenceKeys.IS_MILESTONE])
        assertEquals(1 + 33 * 2.0 / 99, prefs[PreferenceKeys.STANDARD_SPEED]!!, 1e-9)
    }
}
