/*
 * Declares the Room database: the nine entity tables it holds and the nine accessors through which
 * the rest of the app reaches their DAOs. The database builder instantiates the generated
 * subclass. In that subclass each accessor returns one lazily built DAO per database instance.
 */
package com.belnovo.brilatec.data

import androidx.room.Database
import androidx.room.RoomDatabase
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.data.dao.ChapterExistenceDao
import app.data.dao.CookieJarDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.data.dao.LanguageCodeDao
import app.data.dao.RowExistenceDao
import app.data.dao.SettingsHolder
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.Cookie
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.data.model.Highlight
import com.belnovo.brilatec.data.model.LanguageCode

/**
 * The app's Room database, file "app_database". Version 3: version 2 added cookie_jars and
 * version 3 articles.foreign_id (see app.migration.Migrations). AppDatabase_Impl is what Room
 * builds.
 */
@Database(
    entities = [
        ArticleItem::class, Bookmark::class, Chapter::class, Comment::class, Cookie::class,
        FolderItem::class, HeadlineItem::class, Highlight::class, LanguageCode::class,
    ],
    version = 3,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun articleItemDao(): ArticleItemDao

    /**
     * Each accessor is paired with a DAO type under its own name: bookmarkDao hands back a
     * RowExistenceDao, which the generated class builds as BookmarkDaoImpl.
     */
    abstract fun bookmarkDao(): RowExistenceDao

    abstract fun chapterDao(): ChapterCountDao

    /**
     * commentDao likewise returns a ChapterExistenceDao, which is built as CommentDaoImpl.
     */
    abstract fun commentDao(): ChapterExistenceDao

    abstract fun cookieJarDao(): CookieJarDao

    abstract fun folderItemDao(): FolderItemDao

    abstract fun headlineItemDao(): HeadlineItemDao

    abstract fun languageCodeDao(): LanguageCodeDao

    /**
     * highlighterDao returns a SettingsHolder, built as HighlightDaoImpl, while languageCodeDao's
     * LanguageCodeDao comes from SettingsDaoImpl.
     */
    abstract fun highlighterDao(): SettingsHolder
}
