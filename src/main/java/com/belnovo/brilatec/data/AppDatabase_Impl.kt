/*
 * Room opens the file in a fixed order. On a fresh file it runs createAllTables; on an older file
 * it runs onPreMigrate, then the builder's migrations. It then calls onValidateSchema, which
 * compares every live table with the expected columns and stops at the first mismatch; after a
 * migration, onPostMigrate follows. Only after validation passes does onOpen start the
 * invalidation tracker, so observers learn of writes to the nine tables. The DAO fields are
 * separate from this open path: each is built on its accessor's first call and bound to this
 * database.
 */
package com.belnovo.brilatec.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.dao.ArticleDaoImpl
import app.data.dao.ArticleItemDao
import app.data.dao.BookmarkDaoImpl
import app.data.dao.ChapterCountDao
import app.data.dao.ChapterDaoImpl
import app.data.dao.ChapterExistenceDao
import app.data.dao.CommentDaoImpl
import app.data.dao.CookieDaoImpl
import app.data.dao.CookieJarDao
import app.data.dao.FolderDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineDaoImpl
import app.data.dao.HeadlineItemDao
import app.data.dao.HighlightDaoImpl
import app.data.dao.LanguageCodeDao
import app.data.dao.RowExistenceDao
import app.data.dao.SettingsDaoImpl
import app.data.dao.SettingsHolder
import kotlin.reflect.KClass

/**
 * What Room's compiler makes of AppDatabase: the schema of version 3, its validation, the
 * invalidation tracker over every table, and one DAO of each kind, created on first use.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class AppDatabase_Impl : AppDatabase() {
    /**
     * Kotlin's lazy is synchronized by default, so each DAO here is built at most once per
     * database instance, even when several threads ask at once, and only if its accessor is ever
     * called; every implementation is given this database.
     */
    private val _articleItemDao: Lazy<ArticleItemDao> = lazy {
        ArticleDaoImpl(this)
    }

    /**
     * Backs bookmarkDao(); the field is typed RowExistenceDao and holds a BookmarkDaoImpl.
     */
    private val _rowExistenceDao: Lazy<RowExistenceDao> = lazy {
        BookmarkDaoImpl(this)
    }

    /**
     * Backs chapterDao(); the field is typed ChapterCountDao and built as ChapterDaoImpl.
     */
    private val _chapterCountDao: Lazy<ChapterCountDao> = lazy {
        ChapterDaoImpl(this)
    }

    /**
     * Backs commentDao(); the field is typed ChapterExistenceDao and built as CommentDaoImpl.
     */
    private val _chapterExistenceDao: Lazy<ChapterExistenceDao> = lazy {
        CommentDaoImpl(this)
    }

    /**
     * Backs cookieJarDao(), built as CookieDaoImpl.
     */
    private val _cookieJarDao: Lazy<CookieJarDao> = lazy {
        CookieDaoImpl(this)
    }

    /**
     * Backs folderItemDao(); here the implementing class is FolderDao.
     */
    private val _folderItemDao: Lazy<FolderItemDao> = lazy {
        FolderDao(this)
    }

    /**
     * Backs headlineItemDao(), built as HeadlineDaoImpl.
     */
    private val _headlineItemDao: Lazy<HeadlineItemDao> = lazy {
        HeadlineDaoImpl(this)
    }

    /**
     * Backs languageCodeDao(); the field is typed LanguageCodeDao but built as SettingsDaoImpl.
     */
    private val _languageCodeDao: Lazy<LanguageCodeDao> = lazy {
        SettingsDaoImpl(this)
    }

    /**
     * Backs highlighterDao(); the field is typed SettingsHolder and built as HighlightDaoImpl.
     */
    private val _settingsHolder: Lazy<SettingsHolder> = lazy {
        HighlightDaoImpl(this)
    }

    /**
     * Room calls this when it builds the database. It gets back the delegate that creates, drops
     * and validates the tables, and that Room drives through creation, migration and opening of
     * the file.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The version argument must equal the version in AppDatabase's @Database annotation. The
        // first hash string must stay identical to the one inserted into room_master_table at the
        // end of createAllTables, because Room compares the stored hash with this one to tell
        // whether the file matches the schema.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "ad6bfa6dfaee271c273ca62bcfea8541", "50ed4bec7333a2be8f132e053f2be7cd") {
            // Runs only on a file that has no tables yet; IF NOT EXISTS keeps a statement from
            // failing if its table is already there. Each column's type, nullability and key must
            // agree exactly with the expectations built in onValidateSchema, or the very first
            // open fails validation.
            public override fun createAllTables(connection: SQLiteConnection) {
                // Creates articles with 34 columns and uuid as the primary key. Only the seven
                // columns without NOT NULL may hold SQL NULL: imagePath, mostLikelyLanguage,
                // webLink, parentFolderId, imageExtension, publisher and foreign_id. An insert
                // that leaves any other column null fails with a constraint error.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`uuid` TEXT NOT NULL, `dateAccessed` TEXT NOT NULL, `dateDeleted` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `favoriteDate` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isDeletedSC` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `language` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `speed` REAL NOT NULL, `title` TEXT NOT NULL, `version` INTEGER NOT NULL, `author` TEXT NOT NULL, `cps` REAL NOT NULL, `imagePath` TEXT, `itemColor` INTEGER NOT NULL, `mostLikelyLanguage` TEXT, `webFailureCount` INTEGER NOT NULL, `webLink` TEXT, `parentFolderId` TEXT, `imageExtension` TEXT, `isHtml` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isSSML` INTEGER NOT NULL, `lengthCharacters` INTEGER NOT NULL, `lengthRead` INTEGER NOT NULL, `paragraph` INTEGER NOT NULL, `sentence` INTEGER NOT NULL, `publisher` TEXT, `sourceType` INTEGER NOT NULL, `type` TEXT NOT NULL, `currentChapterId` TEXT NOT NULL, `foreign_id` TEXT, PRIMARY KEY(`uuid`))")
                // Creates bookmarks with seven columns. itemId and chapterId are plain TEXT with
                // no FOREIGN KEY clause, so SQLite neither checks these ids nor cascades when the
                // rows they name are deleted.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`uuid` TEXT NOT NULL, `date` TEXT NOT NULL, `paragraph` INTEGER NOT NULL, `text` TEXT NOT NULL, `itemId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // `index` is an SQL keyword, so it works as a column name only when quoted. Any
                // hand-written query on chapters must keep the backquotes.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`uuid` TEXT NOT NULL, `chapterTitle` TEXT NOT NULL, `index` INTEGER NOT NULL, `length` INTEGER NOT NULL, `itemId` TEXT NOT NULL, PRIMARY KEY(`uuid`))")
                // Creates comments with exactly the same seven columns as bookmarks, kept as a
                // separate table with its own uuid key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`uuid` TEXT NOT NULL, `date` TEXT NOT NULL, `paragraph` INTEGER NOT NULL, `text` TEXT NOT NULL, `itemId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Creates cookie_jars, which is keyed by baseUrl rather than a uuid, so it holds
                // at most one cookieHeader row per baseUrl. A plain insert of a second row for the
                // same baseUrl conflicts on the primary key.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `cookie_jars` (`baseUrl` TEXT NOT NULL, `cookieHeader` TEXT NOT NULL, PRIMARY KEY(`baseUrl`))")
                // Creates folders. Its first thirteen columns, uuid through version, match the
                // first thirteen of articles; after those come its own sort and type columns.
                // parentFolderId and specialType are the only nullable columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `folders` (`uuid` TEXT NOT NULL, `dateAccessed` TEXT NOT NULL, `dateDeleted` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `favoriteDate` TEXT NOT NULL, `isArchived` INTEGER NOT NULL, `isDeletedSC` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `language` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `speed` REAL NOT NULL, `title` TEXT NOT NULL, `version` INTEGER NOT NULL, `parentFolderId` TEXT, `isHeadlines` INTEGER NOT NULL, `isPlaylist` INTEGER NOT NULL, `sortAscending` INTEGER NOT NULL, `sortType` INTEGER NOT NULL, `specialType` TEXT, PRIMARY KEY(`uuid`))")
                // Creates headlines, which mirrors much of articles. It has no isArchived column,
                // it adds feedDate and isWebApp, and its webLink is NOT NULL here while nullable
                // in articles.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `headlines` (`uuid` TEXT NOT NULL, `dateAccessed` TEXT NOT NULL, `dateDeleted` TEXT NOT NULL, `dateModified` TEXT NOT NULL, `favoriteDate` TEXT NOT NULL, `isDeletedSC` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `language` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `speed` REAL NOT NULL, `title` TEXT NOT NULL, `version` INTEGER NOT NULL, `author` TEXT NOT NULL, `cps` REAL NOT NULL, `imagePath` TEXT, `itemColor` INTEGER NOT NULL, `mostLikelyLanguage` TEXT, `webFailureCount` INTEGER NOT NULL, `webLink` TEXT NOT NULL, `parentFolderId` TEXT, `feedDate` TEXT NOT NULL, `isWebApp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Creates highlights with bookmarks' seven columns plus length, start and color,
                // ten in all.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `highlights` (`uuid` TEXT NOT NULL, `date` TEXT NOT NULL, `paragraph` INTEGER NOT NULL, `text` TEXT NOT NULL, `length` INTEGER NOT NULL, `start` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `chapterId` TEXT NOT NULL, `chapter` INTEGER NOT NULL, `color` INTEGER NOT NULL, PRIMARY KEY(`uuid`))")
                // Creates language_codes, keyed by uuid rather than by code, so the schema itself
                // does not stop two rows from sharing the same code.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `language_codes` (`uuid` TEXT NOT NULL, `active` INTEGER NOT NULL, `code` TEXT NOT NULL, `modified` TEXT NOT NULL, `pitch` REAL NOT NULL, `speed` REAL NOT NULL, PRIMARY KEY(`uuid`))")
                // This is Room's own bookkeeping table. It is left out of dropAllTables, the
                // invalidation tracker and clearAllTables.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the identity hash in the single row Room reads back on later opens;
                // INSERT OR REPLACE overwrites any earlier row with that id.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad6bfa6dfaee271c273ca62bcfea8541')")
            }

            // Room calls this when it rebuilds the schema destructively and then runs
            // createAllTables again. room_master_table survives the drops, and its hash row is
            // replaced when the tables are recreated.
            public override fun dropAllTables(connection: SQLiteConnection) {
                // The drop order does not matter, because no table declares a foreign key on
                // another.
                connection.execSQL("DROP TABLE IF EXISTS `articles`")
                connection.execSQL("DROP TABLE IF EXISTS `bookmarks`")
                connection.execSQL("DROP TABLE IF EXISTS `chapters`")
                connection.execSQL("DROP TABLE IF EXISTS `comments`")
                connection.execSQL("DROP TABLE IF EXISTS `cookie_jars`")
                connection.execSQL("DROP TABLE IF EXISTS `folders`")
                connection.execSQL("DROP TABLE IF EXISTS `headlines`")
                connection.execSQL("DROP TABLE IF EXISTS `highlights`")
                connection.execSQL("DROP TABLE IF EXISTS `language_codes`")
            }

            // No extra work runs after the tables are first created.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs on every open, after creation or migration has succeeded and the schema has
            // been validated.
            public override fun onOpen(connection: SQLiteConnection) {
                // Sets up the invalidation tracker's bookkeeping on this connection. Without it,
                // writes to the tables would never reach observers registered on the tracker.
                internalInitInvalidationTracker(connection)
            }

            // Runs before any migration step and removes Room's FTS content-sync triggers so
            // migrations can alter tables. None of the nine tables is declared as FTS here, which
            // is also why the shadow-table map in createInvalidationTracker is empty.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            // Nothing extra runs after migrations; the schema has already been validated by the
            // time this is called.
            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Checks the nine tables in the order below. For each, it builds the expected
            // TableInfo from the entity, reads the live table and compares the two. The first
            // mismatch returns an invalid result, so later tables go unchecked, and Room then
            // refuses to open the database and reports the message.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Keys are column names. Only the map's contents are compared with the live table,
                // so the order of the put calls has no effect.
                val _columnsArticles: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are: name, type affinity, not-null flag, position in the
                // primary key, default value and origin. Here uuid gets position 1, the sole key
                // column, while every other column gets 0 and lies outside the key; no default
                // value is expected.
                _columnsArticles.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("dateAccessed", TableInfo.Column("dateAccessed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("dateDeleted", TableInfo.Column("dateDeleted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("dateModified", TableInfo.Column("dateModified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("favoriteDate", TableInfo.Column("favoriteDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("isDeletedSC", TableInfo.Column("isDeletedSC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("orderIndex", TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("speed", TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("version", TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("author", TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("cps", TableInfo.Column("cps", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // false marks a nullable column. imagePath has no NOT NULL in createAllTables, and
                // the two definitions must agree.
                _columnsArticles.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("itemColor", TableInfo.Column("itemColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("mostLikelyLanguage", TableInfo.Column("mostLikelyLanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("webFailureCount", TableInfo.Column("webFailureCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // webLink is nullable in articles but not null in headlines, so each table's own
                // definition is what is checked.
                _columnsArticles.put("webLink", TableInfo.Column("webLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("parentFolderId", TableInfo.Column("parentFolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("imageExtension", TableInfo.Column("imageExtension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("isHtml", TableInfo.Column("isHtml", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("isSSML", TableInfo.Column("isSSML", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("lengthCharacters", TableInfo.Column("lengthCharacters", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("lengthRead", TableInfo.Column("lengthRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("paragraph", TableInfo.Column("paragraph", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("sentence", TableInfo.Column("sentence", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("publisher", TableInfo.Column("publisher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("sourceType", TableInfo.Column("sourceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsArticles.put("currentChapterId", TableInfo.Column("currentChapterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // foreign_id is the last and nullable column. A file migrated from an older
                // version passes only if its migration added foreign_id as TEXT without NOT NULL.
                _columnsArticles.put("foreign_id", TableInfo.Column("foreign_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // Both sets are empty, matching the entity. Room compares the live table's foreign
                // keys and created indices with these, so an extra foreign key or index on the
                // live table would also fail the check.
                val _foreignKeysArticles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesArticles: MutableSet<TableInfo.Index> = mutableSetOf()
                // Describes articles as the entity defines it, for comparison with what the file
                // holds.
                val _infoArticles: TableInfo = TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles)
                // Reads the live table's columns, foreign keys and indices through the open
                // connection.
                val _existingArticles: TableInfo = read(connection, "articles")
                // The two differ on a missing or extra column, or on any column whose type,
                // nullability or primary-key position differs.
                if (!_infoArticles.equals(_existingArticles)) {
                  // The message names the table and its entity class, then prints the expected and
                  // found descriptions, so a failed migration shows exactly what differs.
                  return RoomOpenDelegate.ValidationResult(false, """articles(com.belnovo.brilatec.data.model.ArticleItem).
                      | Expected:
                      |""".trimMargin() + _infoArticles + """
                      | Found:
                      |""".trimMargin() + _existingArticles)
                }
                // bookmarks is checked the same way: seven columns, all not null, with uuid as the
                // only key column.
                val _columnsBookmarks: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBookmarks.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBookmarks.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBookmarks.put("paragraph", TableInfo.Column("paragraph", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBookmarks.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBookmarks.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBookmarks.put("chapterId", TableInfo.Column("chapterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsBookmarks.put("chapter", TableInfo.Column("chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysBookmarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBookmarks: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoBookmarks: TableInfo = TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks)
                val _existingBookmarks: TableInfo = read(connection, "bookmarks")
                if (!_infoBookmarks.equals(_existingBookmarks)) {
                  return RoomOpenDelegate.ValidationResult(false, """bookmarks(com.belnovo.brilatec.data.model.Bookmark).
                      | Expected:
                      |""".trimMargin() + _infoBookmarks + """
                      | Found:
                      |""".trimMargin() + _existingBookmarks)
                }
                // chapters has five columns, all not null; `index` needs no quoting inside these
                // map keys.
                val _columnsChapters: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChapters.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChapters.put("chapterTitle", TableInfo.Column("chapterTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChapters.put("index", TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChapters.put("length", TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChapters.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysChapters: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesChapters: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoChapters: TableInfo = TableInfo("chapters", _columnsChapters, _foreignKeysChapters, _indicesChapters)
                val _existingChapters: TableInfo = read(connection, "chapters")
                if (!_infoChapters.equals(_existingChapters)) {
                  return RoomOpenDelegate.ValidationResult(false, """chapters(com.belnovo.brilatec.data.model.Chapter).
                      | Expected:
                      |""".trimMargin() + _infoChapters + """
                      | Found:
                      |""".trimMargin() + _existingChapters)
                }
                // comments is checked against the same seven-column layout as bookmarks, under its
                // own table name.
                val _columnsComments: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsComments.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComments.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComments.put("paragraph", TableInfo.Column("paragraph", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComments.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComments.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComments.put("chapterId", TableInfo.Column("chapterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsComments.put("chapter", TableInfo.Column("chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysComments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesComments: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoComments: TableInfo = TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments)
                val _existingComments: TableInfo = read(connection, "comments")
                if (!_infoComments.equals(_existingComments)) {
                  return RoomOpenDelegate.ValidationResult(false, """comments(com.belnovo.brilatec.data.model.Comment).
                      | Expected:
                      |""".trimMargin() + _infoComments + """
                      | Found:
                      |""".trimMargin() + _existingComments)
                }
                // cookie_jars has two columns, with baseUrl at key position 1; it is the only
                // table here whose key is not uuid.
                val _columnsCookieJars: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCookieJars.put("baseUrl", TableInfo.Column("baseUrl", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsCookieJars.put("cookieHeader", TableInfo.Column("cookieHeader", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysCookieJars: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCookieJars: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoCookieJars: TableInfo = TableInfo("cookie_jars", _columnsCookieJars, _foreignKeysCookieJars, _indicesCookieJars)
                val _existingCookieJars: TableInfo = read(connection, "cookie_jars")
                if (!_infoCookieJars.equals(_existingCookieJars)) {
                  return RoomOpenDelegate.ValidationResult(false, """cookie_jars(com.belnovo.brilatec.data.model.Cookie).
                      | Expected:
                      |""".trimMargin() + _infoCookieJars + """
                      | Found:
                      |""".trimMargin() + _existingCookieJars)
                }
                // folders has nineteen columns; only parentFolderId and specialType are expected
                // to be nullable.
                val _columnsFolders: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsFolders.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("dateAccessed", TableInfo.Column("dateAccessed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("dateDeleted", TableInfo.Column("dateDeleted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("dateModified", TableInfo.Column("dateModified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("favoriteDate", TableInfo.Column("favoriteDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("isArchived", TableInfo.Column("isArchived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("isDeletedSC", TableInfo.Column("isDeletedSC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("orderIndex", TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("speed", TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("version", TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("parentFolderId", TableInfo.Column("parentFolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("isHeadlines", TableInfo.Column("isHeadlines", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("isPlaylist", TableInfo.Column("isPlaylist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("sortAscending", TableInfo.Column("sortAscending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("sortType", TableInfo.Column("sortType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsFolders.put("specialType", TableInfo.Column("specialType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysFolders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesFolders: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoFolders: TableInfo = TableInfo("folders", _columnsFolders, _foreignKeysFolders, _indicesFolders)
                val _existingFolders: TableInfo = read(connection, "folders")
                if (!_infoFolders.equals(_existingFolders)) {
                  return RoomOpenDelegate.ValidationResult(false, """folders(com.belnovo.brilatec.data.model.FolderItem).
                      | Expected:
                      |""".trimMargin() + _infoFolders + """
                      | Found:
                      |""".trimMargin() + _existingFolders)
                }
                // headlines has twenty-two columns. Its absent isArchived column and its not-null
                // webLink are what set it apart from articles.
                val _columnsHeadlines: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsHeadlines.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("dateAccessed", TableInfo.Column("dateAccessed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("dateDeleted", TableInfo.Column("dateDeleted", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("dateModified", TableInfo.Column("dateModified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("favoriteDate", TableInfo.Column("favoriteDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("isDeletedSC", TableInfo.Column("isDeletedSC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("orderIndex", TableInfo.Column("orderIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("speed", TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("version", TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("author", TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("cps", TableInfo.Column("cps", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("itemColor", TableInfo.Column("itemColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("mostLikelyLanguage", TableInfo.Column("mostLikelyLanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("webFailureCount", TableInfo.Column("webFailureCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                // true means a headline's webLink must not be null, unlike an article's.
                _columnsHeadlines.put("webLink", TableInfo.Column("webLink", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("parentFolderId", TableInfo.Column("parentFolderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("feedDate", TableInfo.Column("feedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHeadlines.put("isWebApp", TableInfo.Column("isWebApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysHeadlines: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesHeadlines: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoHeadlines: TableInfo = TableInfo("headlines", _columnsHeadlines, _foreignKeysHeadlines, _indicesHeadlines)
                val _existingHeadlines: TableInfo = read(connection, "headlines")
                if (!_infoHeadlines.equals(_existingHeadlines)) {
                  return RoomOpenDelegate.ValidationResult(false, """headlines(com.belnovo.brilatec.data.model.HeadlineItem).
                      | Expected:
                      |""".trimMargin() + _infoHeadlines + """
                      | Found:
                      |""".trimMargin() + _existingHeadlines)
                }
                // highlights has ten columns, all not null, with uuid as the only key column.
                val _columnsHighlights: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsHighlights.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("paragraph", TableInfo.Column("paragraph", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("text", TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("length", TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("start", TableInfo.Column("start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("chapterId", TableInfo.Column("chapterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("chapter", TableInfo.Column("chapter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsHighlights.put("color", TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysHighlights: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesHighlights: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoHighlights: TableInfo = TableInfo("highlights", _columnsHighlights, _foreignKeysHighlights, _indicesHighlights)
                val _existingHighlights: TableInfo = read(connection, "highlights")
                if (!_infoHighlights.equals(_existingHighlights)) {
                  return RoomOpenDelegate.ValidationResult(false, """highlights(com.belnovo.brilatec.data.model.Highlight).
                      | Expected:
                      |""".trimMargin() + _infoHighlights + """
                      | Found:
                      |""".trimMargin() + _existingHighlights)
                }
                // language_codes has six columns, all not null; pitch and speed are REAL.
                val _columnsLanguageCodes: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsLanguageCodes.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLanguageCodes.put("active", TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLanguageCodes.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLanguageCodes.put("modified", TableInfo.Column("modified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLanguageCodes.put("pitch", TableInfo.Column("pitch", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsLanguageCodes.put("speed", TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysLanguageCodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesLanguageCodes: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoLanguageCodes: TableInfo = TableInfo("language_codes", _columnsLanguageCodes, _foreignKeysLanguageCodes, _indicesLanguageCodes)
                val _existingLanguageCodes: TableInfo = read(connection, "language_codes")
                if (!_infoLanguageCodes.equals(_existingLanguageCodes)) {
                  return RoomOpenDelegate.ValidationResult(false, """language_codes(com.belnovo.brilatec.data.model.LanguageCode).
                      | Expected:
                      |""".trimMargin() + _infoLanguageCodes + """
                      | Found:
                      |""".trimMargin() + _existingLanguageCodes)
                }
                // Reached only when all nine tables match; Room then carries on opening the
                // database.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * The tracker watches the nine tables named here; a write to any of them marks queries that
     * read it as stale. The shadow-table map and the view map stay empty because the schema
     * declares no FTS tables and no views.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // These names must match the CREATE TABLE names exactly, or writes to a missing table
        // would never reach that table's observers.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "articles", "bookmarks", "chapters", "comments", "cookie_jars", "folders", "headlines", "highlights", "language_codes")
    }

    /**
     * Deletes every row of the nine tables while keeping the tables themselves and
     * room_master_table.
     */
    public override fun clearAllTables() {
        // false tells Room that no table has foreign keys, since every _foreignKeys set in
        // validation is empty. So no foreign-key handling is needed around the deletes.
        super.performClear(false, "articles", "bookmarks", "chapters", "comments", "cookie_jars", "folders", "headlines", "highlights", "language_codes")
    }

    /**
     * Room checks this map against the type converters supplied to the builder. Every list is
     * empty, so no DAO requires a provided converter.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(ArticleItemDao::class, emptyList())
        _typeConvertersMap.put(RowExistenceDao::class, emptyList())
        _typeConvertersMap.put(ChapterCountDao::class, emptyList())
        _typeConvertersMap.put(ChapterExistenceDao::class, emptyList())
        _typeConvertersMap.put(CookieJarDao::class, emptyList())
        _typeConvertersMap.put(FolderItemDao::class, emptyList())
        _typeConvertersMap.put(HeadlineItemDao::class, emptyList())
        _typeConvertersMap.put(LanguageCodeDao::class, emptyList())
        _typeConvertersMap.put(SettingsHolder::class, emptyList())
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs are needed, which matches the empty list from createAutoMigrations.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * No migrations are generated automatically. Opening a version 1 or 2 file needs a Migration
     * given to the database builder, or a destructive fallback; without either, Room cannot open
     * it.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the lazy field's value, so every call on this database gets the same ArticleDaoImpl.
     */
    public override fun articleItemDao(): ArticleItemDao = _articleItemDao.value

    /**
     * Returns the RowExistenceDao field, a BookmarkDaoImpl.
     */
    public override fun bookmarkDao(): RowExistenceDao = _rowExistenceDao.value

    public override fun chapterDao(): ChapterCountDao = _chapterCountDao.value

    /**
     * Returns the ChapterExistenceDao field, a CommentDaoImpl.
     */
    public override fun commentDao(): ChapterExistenceDao = _chapterExistenceDao.value

    public override fun cookieJarDao(): CookieJarDao = _cookieJarDao.value

    /**
     * Returns the FolderItemDao field, built as FolderDao.
     */
    public override fun folderItemDao(): FolderItemDao = _folderItemDao.value

    public override fun headlineItemDao(): HeadlineItemDao = _headlineItemDao.value

    /**
     * Returns the LanguageCodeDao field, a SettingsDaoImpl.
     */
    public override fun languageCodeDao(): LanguageCodeDao = _languageCodeDao.value

    /**
     * Returns the SettingsHolder field, a HighlightDaoImpl; like every accessor here, it builds
     * the DAO on first call only.
     */
    public override fun highlighterDao(): SettingsHolder = _settingsHolder.value
}
