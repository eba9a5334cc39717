/*
 * Imports an older library of folders, articles and headlines from a SQLite database into the
 * app's own storage, and moves legacy SharedPreferences into the Preferences DataStore. Creating
 * the ViewModel starts the import on the application scope. The process methods walk folder trees
 * by recursion, reading rows through itemQuery, getChapters and getAnnotation. Each folder is
 * inserted through its DAO as soon as it is built, while articles, chapters, bookmarks, comments
 * and headlines collect in the public lists until loadFolders writes them. Each processed folder
 * or item advances a percentage through itemCompleted, and that percentage is only meaningful once
 * totalItems holds the expected count.
 */
package com.belnovo.brilatec.viewmodels

import ui.helpers.AlertState
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.ImportedItem
import dagger.hilt.android.qualifiers.ApplicationContext
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.ChapterExistenceDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.RowExistenceDao
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.brilatec.startup.AlertHost
import app.brilatec.startup.UpgradeImportTask
import app.brilatec.startup.appSettingsMigration
import app.brilatec.startup.loadUpgradeDataCoroutine

/**
 * Constructing this class starts the import at once, from the init block. Every DAO and the
 * context are public so the import helpers can reach them.
 */
class UpgradeViewModel(
    private val folderItemDao: FolderItemDao,
    val articleItemDao: ArticleItemDao,
    val headlineItemDao: HeadlineItemDao,
    val chapterDao: ChapterCountDao,
    val bookmarkDao: RowExistenceDao,
    val commentDao: ChapterExistenceDao,
    @param:ApplicationContext val context: Context,
    val appScope: CoroutineScope
) : ViewModel(), AlertHost {
    /**
     * Counts folders and items finished so far, including ones that were skipped or failed. Only
     * itemCompleted changes it.
     */
    private var completedCount = 0
    /**
     * Multiplies the fallback rate of 15 used when a language has no entry in
     * Common.syllablesPerWord.
     */
    private var speedRatio = 1.0
    /**
     * Denominator for progress. It is public and must be set to the expected number of folders and
     * items before processing starts; left at 1.0, the first completion already reports 100.
     */
    var totalItems = 1.0
    /**
     * These five lists are buffers that the process methods fill in traversal order. Their rows
     * are not persisted until loadFolders runs.
     */
    val headlinesItems = mutableListOf<HeadlineItem>()
    val articleItems = mutableListOf<ArticleItem>()
    val articleChapters = mutableListOf<Chapter>()
    val bookmarks = mutableListOf<Bookmark>()
    val comments = mutableListOf<Comment>()

    /**
     * Starts as true, so observers treat the upgrade as running from the moment the ViewModel
     * exists.
     */
    val _upgradeInProgress = MutableStateFlow(true)
    val upgradeInProgress: StateFlow<Boolean> = _upgradeInProgress.asStateFlow()

    /**
     * Holds a percentage from 0 to 100, not a fraction. It starts slightly above zero.
     */
    private val _progress = MutableStateFlow(0.1)
    val progress: StateFlow<Double> = _progress
    override val alert = mutableStateOf<AlertState?>(null)

    /**
     * This block comes after all the property initializers, so the launched task sees the lists,
     * flows and alert already initialized.
     */
    init {
        performUpgradeIfNeeded()
    }

    /**
     * Returns the current time for a null or empty string and null for text that does not match
     * the pattern. Callers that need a value must therefore still handle null.
     */
    private fun convertStringToDate(dateStr: String?): LocalDateTime? {
        if (dateStr.isNullOrEmpty()) {
            return LocalDateTime.now()
        }

        // Accepts only a zone-less timestamp with a literal T and whole seconds; fractional
        // seconds or an offset fail the parse.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        return try {
            LocalDateTime.parse(dateStr, formatter)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Unlike articles and headlines, a folder is written immediately, so its uuid exists before
     * any child refers to it as a parent. Returns null when the insert throws.
     */
    suspend fun createFolder(
        folder: ImportedItem,
        parentFolder: FolderItem?,
        isHeadline: Boolean,
        isArchive: Boolean,
        db: SQLiteDatabase
    ): FolderItem? {
        // The language code is cut to its first two characters, so "fr-FR" becomes "fr"; a null or
        // empty language becomes "en".
        val item = FolderItem(
            folder.id,
            folder.dateAccessed,
            dateDeleted = LocalDateTime.of(1, 1, 1, 0, 0),
            folder.dateModified,
            folder.favoriteDate,
            isArchive,
            false,
            folder.isFavorite,
            (folder.language?.take(2)?.ifEmpty { null } ?: "en"),
            folder.playlistIndex.toShort(),
            0.0,
            folder.title,
            0,
            parentFolder?.uuid,
            isHeadline,
            false,
            true,
            1,
            null,
        )

        // Any exception from the insert is logged and turned into a null result rather than thrown
        // to the caller.
        try {
            folderItemDao.insert(item)
        } catch (ex: Exception) {
            Log.e("Upgrade", "Folder", ex)
            return null
        } finally {
            // Runs in finally, so a failed insert still counts toward progress.
            itemCompleted()
        }

        return item
    }

    /**
     * Reads every annotation row for one article and appends it to comments or bookmarks. It adds
     * to the shared lists instead of returning anything.
     */
    private fun getAnnotation(
        id: String,
        chapters: List<Chapter>,
        db: SQLiteDatabase
    ) {
        var cursor: Cursor? = null
        val sql = "SELECT * FROM Bookmark WHERE Guid = ?"

        try {
            cursor = db.rawQuery(sql, arrayOf(id))
            // getColumnIndex returns -1 for a missing column; the later get calls would then
            // throw, and that exception is logged by the catch below.
            val chapterIndex: Int = cursor.getColumnIndex("Chapter")
            val paragraphIndex: Int = cursor.getColumnIndex("Paragraph")
            val dateIndex: Int = cursor.getColumnIndex("Date")
            val noteIndex: Int = cursor.getColumnIndex("Note")
            val sampleIndex: Int = cursor.getColumnIndex("Sample")

            // Rows already appended stay in the lists if a later row fails, because the catch only
            // logs.
            while (cursor.moveToNext()) {
                val chapter = cursor.getInt(chapterIndex)
                val paragraph = cursor.getInt(paragraphIndex)
                val date = getLocalDateTime(cursor, dateIndex)
                val note = cursor.getString(noteIndex)
                val sample = cursor.getString(sampleIndex)

                // A row whose Chapter value matches none of the article's chapters is dropped
                // without an entry.
                val currentChapter = chapters.firstOrNull { it.index == chapter.toShort() }
                if (currentChapter != null) {
                    // Each annotation gets a fresh random id instead of reusing the source Guid,
                    // because many rows share the one article Guid used in the query.
                    val newGuid = UUID.randomUUID().toString()
                    // A non-empty note makes the row a Comment. Otherwise it becomes a Bookmark
                    // carrying the Sample text.
                    if (!note.isNullOrEmpty()) {
                        comments += Comment(
                            newGuid, date, paragraph - 1,
                            note, currentChapter.itemId, currentChapter.uuid,
                            currentChapter.index
                        )
                    } else {
                        bookmarks += Bookmark(
                            newGuid, date, paragraph - 1,
                            sample, currentChapter.itemId, currentChapter.uuid,
                            currentChapter.index
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e("ItemImport", "Error", ex)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Builds the chapters of one article from its TextPath rows. The result is empty when there
     * are no rows or when the query fails.
     */
    private fun getChapters(item: ImportedItem, cps: Double, db: SQLiteDatabase): List<Chapter> {
        var cursor: Cursor? = null
        val sql = "SELECT * FROM TextPath WHERE Guid = ?"
        val chapters = mutableListOf<Chapter>()

        try {
            cursor = db.rawQuery(sql, arrayOf(item.id))
            val idIndex: Int = cursor.getColumnIndex("id")
            val indexIndex: Int = cursor.getColumnIndex("Index")
            val titleIndex: Int = cursor.getColumnIndex("ChapterTitle")
            val lengthSecondsIndex: Int =
                cursor.getColumnIndex("LengthSeconds")

            while (cursor.moveToNext()) {
                val id = cursor.getString(idIndex)
                val index = cursor.getInt(indexIndex)
                val chapterTitle = cursor.getString(titleIndex)
                val lengthSeconds = cursor.getInt(lengthSecondsIndex)
                // The source length in seconds is scaled by the article's rate and truncated: 120
                // seconds at 15.0 gives 1800.
                chapters += Chapter(
                    id,
                    chapterTitle,
                    index.toShort(),
                    (lengthSeconds * cps).toInt(),
                    item.id
                )
            }

        } catch (ex: SQLException) {
            // Only SQLException is caught here. Any other exception, such as a failed read on a
            // missing column, propagates to the caller.
            Log.e("ItemImport", "Error", ex)
        } finally {
            cursor?.close()
        }

        return chapters
    }

    // Converts a legacy rate setting into a speed factor
    fun getLegacySetting(key: String): Double? {
        // Returns null when the key is absent, so callers can tell "never set" apart from the
        // neutral 1.0.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context) ?: return null
        return if (prefs.contains(key)) {
            // getInt throws ClassCastException if the key holds a value of another type.
            val rate = prefs.getInt(key, 0)
            if (rate == 0) {
                1.0
            } else {
                if (rate > 0) {
                    // Positive rates map linearly onto 1.0 to 3.0: 99 gives 3.0 and 33 gives about
                    // 1.67. Negative rates map onto 0.5 to 1.0, so -99 gives 0.5.
                    1 + (rate * 2.0 / 99.0)
                } else {
                    1 + (rate * 0.5 / 99.0)
                }
            }
        } else {
            null
        }
    }

    /**
     * The column holds Unix epoch seconds, which are converted to a local time in the device's
     * default time zone.
     */
    private fun getLocalDateTime(cursor: Cursor, columnIndex: Int): LocalDateTime {
        return Instant.ofEpochSecond(cursor.getLong(columnIndex))
            .atZone(ZoneId.systemDefault())
            .toLocalDateTime()
    }

    /**
     * Each call adds one and publishes completed / total as a percentage. For example, 25 of 200
     * gives 12.5.
     */
    private fun itemCompleted() {
        completedCount++
        val progress = completedCount / totalItems
        setProgress(progress * 100)
    }

    /**
     * Called only from init, so the import starts exactly once per ViewModel instance.
     */
    private fun performUpgradeIfNeeded() {
        // This runs on appScope rather than viewModelScope, so the migration outlives the
        // ViewModel. The import task clears the flag once it finishes.
        appScope.launch(Dispatchers.IO) {
            // The task receives this ViewModel and works through its public members and process
            // methods.
            UpgradeImportTask(this@UpgradeViewModel).run()
        }
    }

    /**
     * Writes what the import has gathered so far into the database: the headlines, then the
     * articles with their chapters, bookmarks and comments. Rows already written are replaced.
     */
    suspend fun loadFolders() {
        // The two passes run one after the other in this coroutine, so pass 1 starts only after
        // pass 0 returns.
        loadUpgradeDataCoroutine(0, this)
        loadUpgradeDataCoroutine(1, this)
    }

    /**
     * Inserts the folder first and then processes its article children. If the folder insert
     * fails, its children are neither read nor counted.
     */
    suspend fun processArticleFolder(
        folder: ImportedItem,
        parentFolder: FolderItem?,
        isArchive: Boolean,
        db: SQLiteDatabase
    ) {
        val folderId = folder.id
        val currentFolder = createFolder(folder, parentFolder, false, isArchive, db) ?: return
        val sql =
            "SELECT * FROM SpeechItem WHERE (CollectionIndex = 0 OR CollectionIndex = 5 OR CollectionIndex = 3) AND ParentFolderId = '${folderId.replace("'", "''")}'"

        itemQuery(db, sql).forEach {
            processArticleItem(it, currentFolder, isArchive, db)
        }
    }

    /**
     * Nested folders go back through processArticleFolder, so whole subtrees are handled through
     * these two methods calling each other.
     */
    suspend fun processArticleItem(
        item: ImportedItem,
        parentFolder: FolderItem?,
        isArchive: Boolean,
        db: SQLiteDatabase
    ) {
        if (item.isFolder) {
            processArticleFolder(item, parentFolder, isArchive, db)
            return
        }

        val id = item.id
        // The rate is looked up by the full, untrimmed language string, and a null language looks
        // up the empty key. When there is no entry, 15 × speedRatio is used.
        val cps = Common.syllablesPerWord[item.language ?: ""] ?: (15 * speedRatio)
        val chapters = getChapters(item, cps, db)
        // An article without chapters is skipped but still counted, so progress keeps advancing.
        if (chapters.isEmpty()) {
            itemCompleted()
            return
        }
        // Chapters are buffered before the article itself, and getAnnotation below needs the same
        // list to resolve chapter indexes.
        articleChapters.addAll(chapters)
        // From version 1 onward the link is taken from webLink; older rows keep it in subtype.
        val parsedArticle = if (item.version > 0) item.webLink else item.subtype
        // The cases are checked in order. A webLink containing a colon is 0. A value starting with
        // a dot is 1 unless webLink is "scan". A webLink of exactly "scan" is 2. Anything else is
        // 3.
        val notesOrLetterLink = when {
            item.webLink != null && item.webLink.contains(":") -> 0
            parsedArticle?.startsWith(".") == true && item.webLink != "scan" -> 1
            item.webLink == "scan" -> 2
            else -> 3
        }
        // Only case 0 keeps the web link; every other case stores null.
        val webLink: String? = if (notesOrLetterLink == 0) item.webLink else null
        var webAlternativeLink = when (notesOrLetterLink) {
            1 -> item.subtype ?: ""
            else -> ""
        }
        // One leading dot is removed, so ".pdf" becomes "pdf". This only matters in case 1,
        // because every other case leaves the string empty.
        if (webAlternativeLink.startsWith(".")) {
            webAlternativeLink = webAlternativeLink.substring(1)
        }

        // Falls back to the first chapter when the saved chapter index matches none. first()
        // cannot throw here because the empty case has already returned.
        val chapter = chapters.firstOrNull { it.index == item.chapter.toShort() } ?: chapters.first()
        val song = ArticleItem(
            id,
            item.dateAccessed,
            LocalDateTime.of(1, 1, 1, 0, 0),
            item.dateModified,
            item.favoriteDate,
            isArchive,
            false,
            item.isFavorite,
            item.language?.take(2)?.ifEmpty { null } ?: "en",
            item.playlistIndex.toShort(),
            0.0,
            item.title,
            0,
            if (item.version > 0 && parsedArticle != null) parsedArticle else "",
            cps,
            item.webImagePath,
            0,
            null,
            0,
            webLink,
            parentFolder?.uuid,
            item.imageExtension,
            item.isHtml,
            item.collectionIndex == 5,
            false,
            (item.lengthSeconds * cps).toInt(),
            (item.lengthSecondsRead * cps).toInt(),
            item.paragraph,
            0,
            null,
            notesOrLetterLink.toShort(),
            webAlternativeLink,
            chapter.uuid,
            null,
        )

        // Annotations are gathered before the article is added and counted, so they refer to
        // chapters already buffered in articleChapters.
        getAnnotation(id, chapters, db)
        articleItems.add(song)
        itemCompleted()
    }

    /**
     * Unlike the article path, a failed folder insert does not stop the children. They are still
     * processed with a null parent, so they end up with no parent uuid.
     */
    suspend fun processHeadlineFolder(
        folder: ImportedItem,
        parentFolder: FolderItem?,
        db: SQLiteDatabase
    ) {
        val folderId = folder.id
        val currentFolder = createFolder(folder, parentFolder, true, false, db)
        val sql =
            "SELECT * FROM SpeechItem WHERE CollectionIndex = 2 AND ParentFolderId = '${folderId.replace("'", "''")}'"

        itemQuery(db, sql).forEach {
            processHeadlineItem(it, currentFolder, db)
        }
    }

    suspend fun processHeadlineItem(
        item: ImportedItem,
        parentFolder: FolderItem?,
        db: SQLiteDatabase
    ) {
        if (item.isFolder) {
            processHeadlineFolder(item, parentFolder, db)
            return
        }

        // UUID.fromString throws on a malformed id rather than returning null. A bad id therefore
        // skips this item, and itemCompleted still runs.
        if (runCatching { UUID.fromString(item.id) }.getOrNull() != null) {
            // The rate is computed the same way as for articles. Headlines keep it but have no
            // chapters to scale.
            val cps = Common.syllablesPerWord[item.language ?: ""] ?: (15 * speedRatio)
            val headline = HeadlineItem(
                item.id,
                item.dateAccessed,
                dateDeleted = LocalDateTime.of(1, 1, 1, 0, 0),
                item.dateModified,
                item.favoriteDate,
                false,
                item.isFavorite,
                (item.language?.take(2)?.ifEmpty { null } ?: "en"),
                item.playlistIndex.toShort(),
                0.0,
                item.title,
                0,
                item.subtype ?: "",
                cps,
                item.webImagePath,
                0,
                null,
                0,
                item.webLink ?: "",
                parentFolder?.uuid,
                convertStringToDate(item.feedDate) ?: LocalDateTime.now(),
                false
            )
            headlinesItems.add(headline)
        }
        // Runs for valid and invalid ids alike, so every headline counts toward progress.
        itemCompleted()
    }

    /**
     * Returns the absolute path of a copy in the files directory. An existing file is returned as
     * it is and is never refreshed from the assets.
     */
    fun getDatabasePath(context: Context, dbName: String): String {
        // Copies the database from the assets into the files directory on first use
        val dbFile = File(context.filesDir, dbName)
        if (!dbFile.exists()) {
            try {
                context.assets.open(dbName).use { input ->
                    FileOutputStream(dbFile).use { output ->
                        input.copyTo(output)
                    }
                }
            } catch (e: IOException) {
                // A partially copied file is removed, so the next call copies again instead of
                // returning a truncated database.
                dbFile.delete()
                throw RuntimeException("Error copying database from assets", e)
            }
        }
        return dbFile.absolutePath
    }

    /**
     * Runs raw SQL that the caller builds and maps each row to an ImportedItem. On any exception
     * it logs and returns the rows read up to that point.
     */
    fun itemQuery(
        db: SQLiteDatabase,
        query: String
    ): List<ImportedItem> {
        val items = mutableListOf<ImportedItem>()
        var cursor: Cursor? = null

        try {
            cursor = db.rawQuery(query, null)
            // The query must return every column looked up below. A missing one yields index -1,
            // and the first read of it throws and ends the loop.
            val idIndex = cursor.getColumnIndex("id")
            val collectionIndexIndex = cursor.getColumnIndex("CollectionIndex")
            val playlistIndexIndex = cursor.getColumnIndex("PlaylistIndex")
            val titleIndex = cursor.getColumnIndex("Title")
            val languageIndex = cursor.getColumnIndex("Language")
            val isFavoriteIndex = cursor.getColumnIndex("IsFavorite")
            val favoriteDateIndex = cursor.getColumnIndex("FavoriteDate")
            val lengthSecondsIndex = cursor.getColumnIndex("LengthSeconds")
            val lengthSecondsReadIndex = cursor.getColumnIndex("LengthSecondsRead")
            val imageExtensionIndex = cursor.getColumnIndex("ImageExtension")
            val webImagePathIndex = cursor.getColumnIndex("WebImagePath")
            val webLinkIndex = cursor.getColumnIndex("WebLink")
            val webAlternativeLinkIndex = cursor.getColumnIndex("WebAlternativeLink")
            val subtypeIndex = cursor.getColumnIndex("Subtype")
            val chapterIndex = cursor.getColumnIndex("Chapter")
            val paragraphIndex = cursor.getColumnIndex("Paragraph")
            val hasBookmarksIndex = cursor.getColumnIndex("HasBookmarks")
            val hasChaptersIndex = cursor.getColumnIndex("HasChapters")
            val sourceCollectionIndexIndex = cursor.getColumnIndex("SourceCollectionIndex")
            val dateDeletedIndex = cursor.getColumnIndex("DateDeleted")
            val dateModifiedIndex = cursor.getColumnIndex("DateModified")
            val dateAccessedIndex = cursor.getColumnIndex("DateAccessed")
            val feedDateIndex = cursor.getColumnIndex("FeedDate")
            val versionIndex = cursor.getColumnIndex("Version")
            val isHtmlIndex = cursor.getColumnIndex("IsHtml")
            val isWebAppIndex = cursor.getColumnIndex("IsWebApp")
            val isFolderIndex = cursor.getColumnIndex("IsFolder")


            while (cursor.moveToNext()) {
                val id = cursor.getString(idIndex)
                val collectionIndex = cursor.getInt(collectionIndexIndex)
                val playlistIndex = cursor.getInt(playlistIndexIndex)
                val title = cursor.getString(titleIndex)
                // Language is checked for NULL explicitly so that callers can fall back to "en"
                // and the default rate.
                val language =
                    if (cursor.isNull(languageIndex)) null else cursor.getString(languageIndex)
                val isFavorite = cursor.getInt(isFavoriteIndex) != 0
                // All four date columns are read as epoch seconds through getLocalDateTime.
                val favoriteDate = getLocalDateTime(cursor, favoriteDateIndex)
                val lengthSeconds = cursor.getDouble(lengthSecondsIndex)
                val lengthSecondsRead = cursor.getDouble(lengthSecondsReadIndex)
                val imageExtension = cursor.getString(imageExtensionIndex)
                val webImagePath = cursor.getString(webImagePathIndex)
                val webLink = cursor.getString(webLinkIndex)
                val webAlternativeLink = cursor.getString(webAlternativeLinkIndex)
                val subtype = cursor.getString(subtypeIndex)
                val chapter = cursor.getInt(chapterIndex)
                val paragraph = cursor.getInt(paragraphIndex)
                val hasBookmarks = cursor.getInt(hasBookmarksIndex) != 0
                val hasChapters = cursor.getInt(hasChaptersIndex) != 0
                val sourceCollectionIndex = cursor.getInt(sourceCollectionIndexIndex)
                val dateDeleted = getLocalDateTime(cursor, dateDeletedIndex)
                val dateModified = getLocalDateTime(cursor, dateModifiedIndex)
                val dateAccessed = getLocalDateTime(cursor, dateAccessedIndex)
                // The feed date is kept as raw text and parsed later by convertStringToDate.
                val feedDateString =
                    cursor.getString(feedDateIndex)
                val version = cursor.getInt(versionIndex)
                val isHtml = cursor.getInt(isHtmlIndex) != 0
                val isWebApp = cursor.getInt(isWebAppIndex) != 0
                val isFolder = cursor.getInt(isFolderIndex) != 0

                val item = ImportedItem(
                    id,
                    collectionIndex,
                    playlistIndex,
                    title,
                    language,
                    isFavorite,
                    favoriteDate,
                    lengthSeconds,
                    lengthSecondsRead,
                    imageExtension,
                    webImagePath,
                    webLink,
                    webAlternativeLink,
                    subtype,
                    feedDateString,
                    chapter,
                    paragraph,
                    version,
                    sourceCollectionIndex,
                    dateDeleted,
                    dateModified,
                    dateAccessed,
                    hasBookmarks,
                    hasChapters,
                    isHtml,
                    isWebApp,
                    isFolder
                )
                items.add(item)
            }
        } catch (ex: Exception) {
            Log.e("ItemImport", "Error", ex)
        } finally {
            cursor?.close()
        }
        return items
    }

    /**
     * Copies the old SharedPreferences into the Preferences DataStore.
     */
    suspend fun migratePreferences() {
        // The entries are read as one snapshot map before the DataStore is opened.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context) ?: return
        val legacyAll: Map<String, *> = prefs.all

        val dataStore = DataStoreProvider.getDataStore(context)
        // DataStore applies everything in one edit block as a single atomic update, so a failure
        // partway through the mapping writes none of it.
        dataStore.edit { prefsFile -> appSettingsMigration(prefsFile, legacyAll) }
    }

    override fun setAlert(value: AlertState?) {
        // The assignment runs on viewModelScope, so callers on IO threads do not write Compose
        // state directly from their own thread.
        viewModelScope.launch {
            alert.value = value
        }
    }

        /**
         * Expects a percentage. itemCompleted already multiplies by 100 before calling it.
         */
        fun setProgress(value: Double) {
            _progress.value = value
        }

}
