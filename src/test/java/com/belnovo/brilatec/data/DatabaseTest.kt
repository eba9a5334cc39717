/*
 * Exercises the Room database through the DAOs that the application's component provides. One test
 * writes and reads each DAO, including a raw-query Flow collected on a separate coroutine through
 * a channel. The other builds a version 1 file by hand and lets the component open it through its
 * migrations. Both tests share the on-disk database named app_database, so the second must write
 * its file before any DAO call opens the database.
 */
package com.belnovo.brilatec.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.dao.BookmarkDaoImpl
import app.data.dao.BookmarksByItemQuery
import com.belnovo.brilatec.MainApplication
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.LanguageCode
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The database as the application's component opens it, through the app's DAOs. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * The Robolectric application, cast so the test can reach its dependency component.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * A getter, so each use reads app.component afresh and never holds a copy taken at
     * construction.
     */
    private val component get() = app.component

    /**
     * Fills every required constructor argument with fixed values; only uuid and title vary
     * between calls.
     */
    private fun article(uuid: String, title: String) = ArticleItem(
        uuid = uuid, language = "en", title = title, author = "A. Writer", imagePath = null,
        webLink = "http://127.0.0.1/a", parentFolderId = null, lengthCharacters = 1200,
        sourceType = 1, type = "web", currentChapterId = "c1",
    )

    @Test
    fun writesAndReadsThroughTheDaos() = runBlocking {
        val articles = component.articleItemDao()
        val first = article("a1", "First")
        articles.insertArticle(first)
        assertEquals(first, articles.loadArticle("a1"))
        articles.updateArticle(first.copy(title = "Renamed", isFavorite = true))
        assertEquals("Renamed", articles.loadArticle("a1")!!.title)
        // An unknown uuid gives null, not an exception.
        assertNull(articles.loadArticle("missing"))

        // The raw-query flow emits the current rows, then again after a write to articles.
        val emissions = Channel<List<ArticleItem>>(Channel.UNLIMITED)
        // This child runs inside runBlocking's scope, so the test could not finish without the
        // cancel below.
        val job = launch(Dispatchers.IO) {
            articles.observeArticlesRaw(SimpleSQLiteQuery("SELECT * FROM articles ORDER BY title"))
                .collect { emissions.send(it) }
        }
        // The first emission is the current table: only "a1", now titled "Renamed".
        assertEquals(1, withTimeout(10_000) { emissions.receive() }.size)
        articles.insertArticle(article("a2", "Second"))
        // Ordered by title: "Renamed" sorts before "Second", so the list after the insert is
        // exactly these two in this order.
        assertEquals(listOf("Renamed", "Second"), withTimeout(10_000) { emissions.receive() }.map { it.title })
        // Stops the collection; otherwise runBlocking would wait for it forever.
        job.cancel()

        val folders = component.folderItemDao()
        // No uuid is passed, so the folder's own uuid is read back to find it.
        val folder = FolderItem(title = "Reading", parentFolderId = null, isArchived = false, isHeadlines = false, sortType = 3)
        folders.insert(folder)
        assertEquals(folder, folders.findByUuid(folder.uuid))
        folders.update(folder.copy(title = "Later"))
        assertEquals("Later", folders.findByUuid(folder.uuid)!!.title)

        val bookmarks = component.bookmarkDao()
        val bookmark = Bookmark("b1", LocalDateTime.of(2024, 5, 1, 10, 15, 30), 3, "Excerpt", "a1", "c1", 0)
        bookmarks.insertBookmark(bookmark)
        assertTrue(bookmarks.exists("a1"))
        val db = component.appDatabase.get() as AppDatabase
        // Runs the by-item bookmark query on the database itself, with the DAO implementation as
        // an argument, and expects only the bookmark just inserted.
        assertEquals(listOf(bookmark), performSuspending(db, true, false, BookmarksByItemQuery("a1", bookmarks as BookmarkDaoImpl, 1)))
        bookmarks.updateBookmark(bookmark)
        assertFalse(bookmarks.exists("a1"))

        val chapters = component.chapterDao()
        val one = Chapter("c1", "One", 0, 700, "a1")
        val two = Chapter("c2", "Two", 1, 500, "a1")
        // Inserted out of index order; the set comparison below does not depend on the order
        // getChapters returns.
        chapters.insertChapter(two)
        chapters.insertChapter(one)
        assertEquals(setOf(one, two), chapters.getChapters("a1").toSet())
        assertTrue(chapters.hasMultipleChapters("a1"))
        val comments = component.commentDao()
        // hasChapters answers false for "a1" until a comment for that item is inserted, and true
        // after.
        assertFalse(comments.hasChapters("a1"))
        comments.insertComment(Comment("m1", LocalDateTime.now(), 2, "Note", "a1", "c1", 0))
        assertTrue(comments.hasChapters("a1"))

        val languages = component.languageCodeDao()
        languages.insertLanguageCodes(listOf(LanguageCode("l1", true, "de", LocalDateTime.now(), 1.5f, 0.75f)))
        // The constructor order puts 1.5f in pitch and 0.75f in speed, so the pair read back is
        // "de" with 1.5.
        assertEquals(listOf("de" to 1.5f), languages.getListOfCodes().map { it.code to it.pitch })

        val headlines = component.headlineItemDao()
        val headline = HeadlineItem(language = "en", title = "News", author = "Desk", imagePath = null,
            webLink = "http://127.0.0.1/n", parentFolderId = null)
        headlines.insertHeadline(headline)
        assertEquals(listOf(headline), withTimeout(10_000) {
            // first() takes one snapshot of the flow and stops collecting, so no cancel is needed
            // here.
            headlines.observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines")).first()
        })
    }

    @Test
    fun opensAVersionOneDatabaseThroughTheMigrations() = runBlocking {
        // The same file name the component opens; the parent directory may not exist yet in a
        // fresh Robolectric sandbox.
        val file = app.getDatabasePath("app_database")
        file.parentFile!!.mkdirs()
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        // The version 1 schema as plain SQL, without Room's metadata table.
        V1_TABLES.forEach { old.execSQL(it) }
        // One value for each of the 33 columns of the version 1 articles table, in declared order.
        old.execSQL(
            "INSERT INTO articles VALUES ('old', '2023-01-02T03:04:05', '0001-01-01T00:00', '2023-01-02T03:04:05', " +
                "'2023-01-02T03:04:05', 0, 0, 0, 'en', 0, 1.0, 'Kept', 1, 'Someone', 0.0, NULL, 0, NULL, 0, NULL, " +
                "NULL, NULL, 1, 0, 0, 10, 0, 0, 0, NULL, 1, 'web', 'c0')"
        )
        // Marks the file as version 1, which is where Room starts the migrations on its next open.
        old.version = 1
        old.close()

        // The first DAO call opens the database, so the migrations run here.
        val kept = component.articleItemDao().loadArticle("old")!!
        assertEquals("Kept", kept.title)
        // foreignID is absent from the version 1 table; after migration the old row reads it as
        // null.
        assertNull(kept.foreignID)
        // The cookie query can only answer if the migrations created that table, since the version
        // 1 schema has no such table.
        assertNull(component.cookieJarDao().getCookie("https://example.org"))
        // After opening, the file's version is 3.
        assertEquals(3, (component.appDatabase.get() as AppDatabase).openHelper.readableDatabase.version)
    }

    companion object {
        /**
         * The version 1 table definitions written into the old file above.
         */
        val V1_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `articles` (`uuid` TEXT NOT NULL, `dateAccessed` TEXT NOT NULL, `dateDeleted` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `favoriteDate` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isDeletedSC` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `language` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `speed` REAL NOT NULL, `title` TEXT NOT NULL, `version` INTEGER NOT NULL, `author` TEXT NOT NULL, `cps` REAL NOT NULL, `imagePath` TEXT, `itemColor` INTEGER NOT NULL, `mostLikelyLanguage` TEXT, `webFailureCount` INTEGER NOT NULL, `webLink` TEXT, `parentFolderId` TEXT, `imageExtension` TEXT, `isHtml` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isSSML` INTEGER NOT NULL, `lengthCharacters` INTEGER NOT NULL, `lengthRead` INTEGER NOT NULL, `paragraph` INTEGER NOT NULL, `sentence` INTEGER NOT NULL, `publisher` TEXT, `sourceType` INTEGER NOT NULL, `type` TEXT NOT NULL, `currentChapterId` TEXT NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `bookmarks` (`uuid` TEXT NOT NULL, `date` TEXT NOT NULL, `paragraph` INTEGER NOT NULL, `text` TEXT NOT NULL, `itemId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `chapters` (`uuid` TEXT NOT NULL, `chapterTitle` TEXT NOT NULL, `index` INTEGER NOT NULL, `length` INTEGER NOT NULL, `itemId` TEXT NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `comments` (`uuid` TEXT NOT NULL, `date` TEXT NOT NULL, `paragraph` INTEGER NOT NULL, `text` TEXT NOT NULL, `itemId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `folders` (`uuid` TEXT NOT NULL, `dateAccessed` TEXT NOT NULL, `dateDeleted` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `favoriteDate` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isDeletedSC` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `language` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `speed` REAL NOT NULL, `title` TEXT NOT NULL, `version` INTEGER NOT NULL, `parentFolderId` TEXT, `isHeadlines` INTEGER NOT NULL, `isPlaylist` INTEGER NOT NULL, `sortAscending` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `specialType` TEXT, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `headlines` (`uuid` TEXT NOT NULL, `dateAccessed` TEXT NOT NULL, `dateDeleted` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `favoriteDate` TEXT NOT NULL, `isDeletedSC` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `language` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `speed` REAL NOT NULL, `title` TEXT NOT NULL, `version` INTEGER NOT NULL, `author` TEXT NOT NULL, `cps` REAL NOT NULL, `imagePath` TEXT, `itemColor` INTEGER NOT NULL, `mostLikelyLanguage` TEXT, `webFailureCount` INTEGER NOT NULL, `webLink` TEXT NOT NULL, `parentFolderId` TEXT, `feedDate` TEXT NOT NULL, `isWebApp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `highlights` (`uuid` TEXT NOT NULL, `date` TEXT NOT NULL, `paragraph` INTEGER NOT NULL, `text` TEXT NOT NULL, `length` INTEGER NOT NULL, `start` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, `color` INTEGER NOT NULL, PRIMARY KEY(`uuid`))",
            "CREATE TABLE IF NOT EXISTS `language_codes` (`uuid` TEXT NOT NULL, `active` INTEGER NOT NULL, `code` TEXT NOT NULL, `modified` TEXT NOT NULL, `pitch` REAL NOT NULL, `speed` REAL NOT NULL, PRIMARY KEY(`uuid`))",
        )
    }
}
