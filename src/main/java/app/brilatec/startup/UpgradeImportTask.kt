/*
 * Imports legacy settings and a legacy SQLite store into the app during an upgrade, using the view
 * model for each step. run first migrates preferences and copies two legacy speed values into
 * DataStore. It then opens the old database read-only, records the row count, and passes top-level
 * items to the view model by collection index: headlines (2), then articles (0 and 5), then
 * collection 3 with the flag set to true. A folder reload is launched after the headlines and
 * again after the articles. The in-progress flag is cleared once the import ends, whether or not a
 * caught error occurred.
 */
package app.brilatec.startup

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import androidx.datastore.preferences.core.edit
import app.article2.AbortException
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.UpgradeViewModel
import ui.helpers.AlertState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.PreferenceKeys

private const val IMPORT_TAG = "SpeechItemImport"

class UpgradeImportTask(private val viewModel: UpgradeViewModel) {

    suspend fun run() {
        viewModel.migratePreferences()

        // Each speed is written only when the legacy value is non-null; otherwise its DataStore
        // key is left unchanged.
        viewModel.getLegacySetting("StandardSpeedValue")?.let { v ->
            val dataStore = DataStoreProvider.getDataStore(viewModel.context)
            withContext(Dispatchers.IO) {
                dataStore.edit { prefs -> prefs[PreferenceKeys.STANDARD_SPEED] = v }
            }
        }
        viewModel.getLegacySetting("HighSpeedValue")?.let { v ->
            val dataStore = DataStoreProvider.getDataStore(viewModel.context)
            withContext(Dispatchers.IO) {
                dataStore.edit { prefs -> prefs[PreferenceKeys.HIGH_SPEED] = v }
            }
        }
        // Declared outside try so finally can close it after a failed query; it stays null if
        // opening the file throws.
        var db: SQLiteDatabase? = null
        try {
            //--------------------
            // Open database (read-only)
            //--------------------
            val file = File(viewModel.context.getFilesDir(), "localspeechstore.db")
            db = SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            //--------------------
            // Total
            //--------------------
            val cursor = db.rawQuery("SELECT COUNT(*) FROM SpeechItem", null)
            // The count is stored as a Double, so 120 rows gives 120.0; if no row comes back,
            // totalItems keeps its previous value.
            if (cursor.moveToFirst()) viewModel.totalItems = cursor.getInt(0).toDouble()
            cursor.close()
            //--------------------
            // HEADLINES (index 2)
            //--------------------
            for (item in viewModel.itemQuery(
                db,
                "SELECT * FROM SpeechItem WHERE CollectionIndex = 2 AND ParentFolderId is NULL"
            )) {
                // Only items whose ParentFolderId is NULL are queried, so null is passed as the
                // parent and db lets the view model read further rows.
                viewModel.processHeadlineItem(item, null, db)
            }
            // Launched rather than awaited, so folders can load while the article import
            // continues.
            Common.launchInScope(
                viewModel.appScope,
                block = { viewModel.loadFolders() },
            )
            //--------------------
            // ARTICLES (0, 5)
            //--------------------
            for (item in viewModel.itemQuery(
                db,
                "SELECT * FROM SpeechItem WHERE (CollectionIndex = 0 OR CollectionIndex = 5) AND ParentFolderId is NULL"
            )) {
                viewModel.processArticleItem(item, null, false, db)
            }
            //--------------------
            // ARTICLES (3)
            //--------------------
            for (item in viewModel.itemQuery(
                db,
                "SELECT * FROM SpeechItem WHERE CollectionIndex = 3 AND ParentFolderId is NULL"
            )) {
                // Same as the loop above, but collection 3 items are passed with the flag set to
                // true.
                viewModel.processArticleItem(item, null, true, db)
            }
            Common.launchInScope(
                viewModel.appScope,
                block = { viewModel.loadFolders() },
            )

        } catch (e: SQLiteException) {
            Log.e(IMPORT_TAG, "Error reading database", e)
            viewModel.setAlert(AlertState(message = e.localizedMessage ?: "Error"))
        } catch (e: Exception) {
            // takeIf turns an AbortException into null, so setAlert receives null instead of an
            // alert.
            viewModel.setAlert(
                AlertState(message = e.localizedMessage ?: "Error").takeIf { e !is AbortException }
            )
            Log.e(IMPORT_TAG, "Unexpected error", e)
        } finally {
            db?.close()
        }

        // Reached after success and after either caught exception, because neither catch rethrows.
        viewModel._upgradeInProgress.value = false
    }
}
