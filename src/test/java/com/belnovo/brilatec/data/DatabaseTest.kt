package com.belnovo.brilatec.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.room.util.performSuspending
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.dao.ArticleDaoImpl
import app.data.dao.BookmarkDaoImpl
import app.data.dao.BookmarksByItemQuery
import app.data.dao.ChapterDaoImpl
import app.data.dao.CommentDaoImpl
import app.data.dao.CookieDaoImpl
import app.data.dao.SettingsDaoImpl
import app.migration.Migrations
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.Cookie
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.Highlight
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

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun open(): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "app_database")
            .addMigrations(Migrations.firstMigration, Migrations.secondMigration)
            .build()

    private fun article(uuid: String, title: String) = ArticleItem(
        uuid = uuid, language = "en", title = title, author = "A. Writer", imagePath = null,
        webLink = "http://127.0.0.1/a", parentFolderId = null, lengthCharacters = 1200,
        sourceType = 1, type = "web", currentChapterId = "c1",
    )

    @Test
    fun writesAndReadsThroughTheDaos() = runBlocking {
        val db = open()
        val articles = db.articleItemDao() as ArticleDaoImpl
        val first = article("a1", "First")
        performSuspending(articles.database, false, true) { articles.insertAdapter.insert(it, first) }
        assertEquals(first, articles.loadArticle("a1"))
        articles.updateArticle(first.copy(title = "Renamed", isFavorite = true))
        assertEquals("Renamed", articles.loadArticle("a1")!!.title)
        assertNull(articles.loadArticle("missing"))

        // The raw-query flow emits the current rows, then again after a write to articles.
        val emissions = Channel<List<ArticleItem>>(Channel.UNLIMITED)
        val job = launch(Dispatchers.IO) {
            articles.observeArticlesRaw(SimpleSQLiteQuery("SELECT * FROM articles ORDER BY title"))
                .collect { emissions.send(it) }
        }
        assertEquals(1, withTimeout(10_000) { emissions.receive() }.size)
        val second = article("a2", "Second")
        performSuspending(articles.database, false, true) { articles.insertAdapter.insert(it, second) }
        assertEquals(listOf("Renamed", "Second"), withTimeout(10_000) { emissions.receive() }.map { it.title })
        job.cancel()

        val folders = db.folderItemDao()
        val folder = FolderItem(title = "Reading", parentFolderId = null, isArchived = false, isHeadlines = false, sortType = 3)
        folders.insert(folder)
        assertEquals(folder, folders.findByUuid(folder.uuid))
        folders.update(folder.copy(title = "Later"))
        assertEquals("Later", folders.findByUuid(folder.uuid)!!.title)

        val bookmarks = db.bookmarkDao()
        val bookmark = Bookmark("b1", LocalDateTime.of(2024, 5, 1, 10, 15, 30), 3, "Excerpt", "a1", "c1", 0)
        bookmarks.insertBookmark(bookmark)
        assertTrue(bookmarks.exists("a1"))
        val stored = performSuspending(db, true, false, BookmarksByItemQuery("a1", bookmarks as BookmarkDaoImpl, 1))
        assertEquals(listOf(bookmark), stored)
        bookmarks.updateBookmark(bookmark)
        assertFalse(bookmarks.exists("a1"))

        val chapters = db.chapterDao() as ChapterDaoImpl
        val one = Chapter("c1", "One", 0, 700, "a1")
        val two = Chapter("c2", "Two", 1, 500, "a1")
        performSuspending(db, false, true) { chapters.insertAdapter.insert(it, listOf(two, one)) }
        assertEquals(listOf(one, two), chapters.getChaptersByItemId("a1"))
        assertEquals(two, chapters.getChapterByIndex("a1", 1))
        assertTrue(chapters.hasMultipleChapters("a1"))
        val comments = db.commentDao() as CommentDaoImpl
        assertFalse(comments.hasChapters("a1"))
        performSuspending(db, false, true) { comments.commentAdapter.insert(it, Comment("m1", LocalDateTime.now(), 2, "Note", "a1", "c1", 0)) }
        assertTrue(comments.hasChapters("a1"))

        db.highlighterDao().insertHighlight(Highlight("h1", LocalDateTime.now(), 2, "marked", 6, 10, "a1", "c1", 0, 0xFFFF00))
        val languages = db.languageCodeDao() as SettingsDaoImpl
        performSuspending(db, false, true) { languages.insertAdapter.insert(it, LanguageCode("l1", true, "de", LocalDateTime.now(), 1.5f, 0.75f)) }
        db.openHelper.readableDatabase.query("SELECT h.color, l.pitch, l.speed FROM highlights h, language_codes l").use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf(0xFFFF00.toDouble(), 1.5, 0.75), listOf(it.getDouble(0), it.getDouble(1), it.getDouble(2)))
        }

        val headlines = db.headlineItemDao()
        val headline = HeadlineItem(language = "en", title = "News", author = "Desk", imagePath = null,
            webLink = "http://127.0.0.1/n", parentFolderId = null)
        headlines.insertHeadline(headline)
        assertEquals(listOf(headline), withTimeout(10_000) {
            headlines.observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines")).first()
        })
        db.close()
    }

    @Test
    fun opensAVersionOneDatabaseThroughTheMigrations() = runBlocking {
        val file = context.getDatabasePath("app_database")
        file.parentFile!!.mkdirs()
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        V1_TABLES.forEach { old.execSQL(it) }
        old.execSQL(
            "INSERT INTO articles VALUES ('old', '2023-01-02T03:04:05', '0001-01-01T00:00', '2023-01-02T03:04:05', " +
                "'2023-01-02T03:04:05', 0, 0, 0, 'en', 0, 1.0, 'Kept', 1, 'Someone', 0.0, NULL, 0, NULL, 0, NULL, " +
                "NULL, NULL, 1, 0, 0, 10, 0, 0, 0, NULL, 1, 'web', 'c0')"
        )
        old.version = 1
        old.close()

        val db = open()
        val kept = db.articleItemDao().loadArticle("old")!!
        assertEquals("Kept", kept.title)
        assertNull(kept.foreignID)
        val cookies = db.cookieJarDao() as CookieDaoImpl
        performSuspending(db, false, true) { cookies.cookieAdapter.insert(it, Cookie("https://example.org", "a=1")) }
        assertEquals(3, db.openHelper.readableDatabase.version)
        db.close()
    }

    companion object {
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
