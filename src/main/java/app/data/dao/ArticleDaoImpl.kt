/*
 * Reads and writes ArticleItem rows of the articles table through Room. Reads go through
 * performSuspending as read-only and outside a transaction, and writes go through it as writable
 * inside one, while observeArticlesRaw builds a flow instead. The list and single-row queries
 * prepare a statement, bind their arguments, step through the rows and pass each one to
 * readArticleItem, closing the statement in finally. Dates are kept as text through the shared
 * converter, which ItemUpdateAdapter kind 0 also borrows from this instance.
 */
package app.data.dao

import androidx.room.RoomRawQuery as p_2
import androidx.compose.animation.core.o
import androidx.room.RoomDatabase
import app.util.Checks
import androidx.room.util.performSuspending
import androidx.room.coroutines.createFlow
import androidx.room.RoomSQLiteQuery as RawQueries
import blocks.QueryBlock
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.ArticleItem
import converters.DateConverter
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow as h_2
import androidx.sqlite.db.SupportSQLiteQuery as SqlQuery
import androidx.sqlite.SQLiteStatement as Cursor2
import adapter.EntityDeleteAdapter as DaoHelper

class ArticleDaoImpl(
    __db: AppDatabase_Impl,
) : ArticleItemDao {
    /**
     * Converts LocalDateTime to and from the text kept in date columns. readArticleItem,
     * getOldArticleItems and ItemUpdateAdapter kind 0 share this one instance, so changing it
     * changes how every article date is written, parsed and compared.
     */
    val converter = DateConverter(25, 0.toByte())

    val database: RoomDatabase = __db

    val insertAdapter: MultiEntityInsertAdapter =
        MultiEntityInsertAdapter(this, 0)

    /**
     * deleteArticle passes it the connection Room opened and the item to remove.
     */
    val nullableHelper: DaoHelper = DaoHelper(1)

    /**
     * Kind 0 selects the articles UPDATE in ItemUpdateAdapter. Its bind casts owner back to
     * ArticleDaoImpl to read converter, so the owner given here must be this class or binding
     * throws ClassCastException.
     */
    val updateAdapter: ItemUpdateAdapter =
        ItemUpdateAdapter(this, 0)

    /**
     * Follows the same write path as insertArticle and differs only in the ArticleWriteTask kind:
     * 1 here and 0 there.
     */
    override suspend fun updateArticle(item: ArticleItem) {
        // false marks the call as writable and true wraps the task in a transaction, so an
        // exception inside the task rolls back whatever it wrote.
        performSuspending(
            database,
            false,
            true,
            ArticleWriteTask(this, item, 1),
        )
    }

    /**
     * Runs read-only and outside a transaction. The result is cast to ArticleItem?, so the block
     * must yield an ArticleItem or null, or the cast throws ClassCastException.
     */
    override suspend fun loadArticle(
        id: String,
    ): ArticleItem? {
        val block = o(18, id, this)
        return performSuspending(
            database,
            true,
            false,
            block,
        ) as ArticleItem?
    }

    /**
     * Emits the article list for a caller-supplied query, and emits again each time Room reports a
     * change to the tables listed below.
     */
    override fun observeArticlesRaw(query: SqlQuery): h_2<List<ArticleItem>> {
        // Turns the caller's SupportSQLiteQuery into Room's RoomRawQuery in two steps; the SQL
        // text passed on is read from that result.
        val rawQuery: p_2 = RawQueries.copyFrom(query).toRoomRawQuery()
        val _sql: String = rawQuery.sql
        // Only articles is watched, so changes to any other table a raw query reads do not cause a
        // new emission.
        val tables = arrayOf("articles")
        val block = QueryBlock(_sql, rawQuery, this, 3)
        return createFlow(database, false, tables, block)
    }

    /**
     * Maps the current row of a statement to an ArticleItem. The caller must already have stepped
     * to a row and keeps ownership of the statement, including closing it. Indices are looked up
     * by name on every call, and -1 is treated as an absent column. A missing uuid, date,
     * language, title, author, type or currentChapterId column throws, while any other missing
     * column falls back to false, 0, 0.0, 0L or null.
     */
    fun readArticleItem(_stmt: Cursor2): ArticleItem {
        // Names must equal the stored column names; foreign_id is the one column whose name
        // differs from its property, foreignID.
        val _colUuid: Int = Checks.findColumnIndex(_stmt, "uuid")
        val _colDateAccessed: Int = Checks.findColumnIndex(_stmt, "dateAccessed")
        val _colDateDeleted: Int = Checks.findColumnIndex(_stmt, "dateDeleted")
        val _colDateModified: Int = Checks.findColumnIndex(_stmt, "dateModified")
        val _colFavoriteDate: Int = Checks.findColumnIndex(_stmt, "favoriteDate")
        val _colIsArchived: Int = Checks.findColumnIndex(_stmt, "isArchived")
        val _colIsDeletedSC: Int = Checks.findColumnIndex(_stmt, "isDeletedSC")
        val _colIsFavorite: Int = Checks.findColumnIndex(_stmt, "isFavorite")
        val _colLanguage: Int = Checks.findColumnIndex(_stmt, "language")
        val _colOrderIndex: Int = Checks.findColumnIndex(_stmt, "orderIndex")
        val _colSpeed: Int = Checks.findColumnIndex(_stmt, "speed")
        val _colTitle: Int = Checks.findColumnIndex(_stmt, "title")
        val _colVersion: Int = Checks.findColumnIndex(_stmt, "version")
        val _colAuthor: Int = Checks.findColumnIndex(_stmt, "author")
        val _colCps: Int = Checks.findColumnIndex(_stmt, "cps")
        val _colImagePath: Int = Checks.findColumnIndex(_stmt, "imagePath")
        val _colItemColor: Int = Checks.findColumnIndex(_stmt, "itemColor")
        val _colMostLikelyLanguage: Int = Checks.findColumnIndex(_stmt, "mostLikelyLanguage")
        val _colWebFailureCount: Int = Checks.findColumnIndex(_stmt, "webFailureCount")
        val _colWebLink: Int = Checks.findColumnIndex(_stmt, "webLink")
        val _colParentFolderId: Int = Checks.findColumnIndex(_stmt, "parentFolderId")
        val _colImageExtension: Int = Checks.findColumnIndex(_stmt, "imageExtension")
        val _colIsHtml: Int = Checks.findColumnIndex(_stmt, "isHtml")
        val _colIsRead: Int = Checks.findColumnIndex(_stmt, "isRead")
        val _colIsSSML: Int = Checks.findColumnIndex(_stmt, "isSSML")
        val _colLengthCharacters: Int = Checks.findColumnIndex(_stmt, "lengthCharacters")
        val _colLengthRead: Int = Checks.findColumnIndex(_stmt, "lengthRead")
        val _colParagraph: Int = Checks.findColumnIndex(_stmt, "paragraph")
        val _colSentence: Int = Checks.findColumnIndex(_stmt, "sentence")
        val _colPublisher: Int = Checks.findColumnIndex(_stmt, "publisher")
        val _colSourceType: Int = Checks.findColumnIndex(_stmt, "sourceType")
        val _colType : Int  = Checks.findColumnIndex(_stmt, "type")
        val _colCurrentChapterId: Int = Checks.findColumnIndex(_stmt, "currentChapterId")
        val _colForeignId: Int = Checks.findColumnIndex(_stmt, "foreign_id")
        val _tmpUuid: String
        if (_colUuid == -1) {
            error("Missing column 'uuid' for a NON-NULL value, column not found in result.")
        } else {
            _tmpUuid = _stmt.getText(_colUuid)
        }
        // Dates are read as nullable text. A NULL cell passes null to the converter, and if the
        // converter then returns null the elvis below throws, so no default date is ever
        // substituted.
        val _tmpDateAccessed: LocalDateTime
        val _tmp: String?
        if (_colDateAccessed == -1) {
            error("Missing column 'dateAccessed' for a NON-NULL value, column not found in result.")
        } else {
            _tmp =
                if (_stmt.isNull(_colDateAccessed)) null else _stmt.getText(_colDateAccessed)
        }
        _tmpDateAccessed = this.converter.toLocalDateTime(_tmp)
            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        val _tmpDateDeleted: LocalDateTime
        val _tmp_1: String?
        if (_colDateDeleted == -1) {
            error("Missing column 'dateDeleted' for a NON-NULL value, column not found in result.")
        } else {
            _tmp_1 =
                if (_stmt.isNull(_colDateDeleted)) null else _stmt.getText(_colDateDeleted)
        }
        _tmpDateDeleted = this.converter.toLocalDateTime(_tmp_1)
            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        val _tmpDateModified: LocalDateTime
        val _tmp_2: String?
        if (_colDateModified == -1) {
            error("Missing column 'dateModified' for a NON-NULL value, column not found in result.")
        } else {
            _tmp_2 =
                if (_stmt.isNull(_colDateModified)) null else _stmt.getText(_colDateModified)
        }
        _tmpDateModified = this.converter.toLocalDateTime(_tmp_2)
            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        val _tmpFavoriteDate: LocalDateTime
        val _tmp_3: String?
        if (_colFavoriteDate == -1) {
            error("Missing column 'favoriteDate' for a NON-NULL value, column not found in result.")
        } else {
            _tmp_3 = if (_stmt.isNull(_colFavoriteDate)) null else _stmt.getText(_colFavoriteDate)
        }
        _tmpFavoriteDate = this.converter.toLocalDateTime(_tmp_3)
            ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")
        val _tmpIsArchived: Boolean
        // Booleans are stored as integers and any non-zero value reads as true, so 2 gives true
        // and 0 gives false.
        _tmpIsArchived = if (_colIsArchived == -1) {
            false
        } else {
            val _tmp_4: Int
            // The narrowing to Int happens before the test, so a stored 4294967296 (2^32) becomes
            // 0 and reads as false.
            _tmp_4 = _stmt.getLong(_colIsArchived).toInt()
            _tmp_4 != 0
        }
        val _tmpIsDeletedSC: Boolean
        _tmpIsDeletedSC = if (_colIsDeletedSC == -1) {
            false
        } else {
            val _tmp_5: Int
            _tmp_5 = _stmt.getLong(_colIsDeletedSC).toInt()
            _tmp_5 != 0
        }
        val _tmpIsFavorite: Boolean
        _tmpIsFavorite = if (_colIsFavorite == -1) {
            false
        } else {
            val _tmp_6: Int
            _tmp_6 = _stmt.getLong(_colIsFavorite).toInt()
            _tmp_6 != 0
        }
        val _tmpLanguage: String
        if (_colLanguage == -1) {
            error("Missing column 'language' for a NON-NULL value, column not found in result.")
        } else {
            _tmpLanguage = _stmt.getText(_colLanguage)
        }
        val _tmpOrderIndex: Short
        // Short fields are narrowed twice and keep only the low 16 bits: a stored 70000 becomes
        // Int 70000, then Short 4464.
        _tmpOrderIndex = if (_colOrderIndex == -1) {
            0
        } else {
            val _tmp_7: Int
            _tmp_7 = _stmt.getLong(_colOrderIndex).toInt()
            _tmp_7.toShort()
        }
        val _tmpSpeed: Double
        _tmpSpeed = if (_colSpeed == -1) {
            0.0
        } else {
            _stmt.getDouble(_colSpeed)
        }
        val _tmpTitle: String
        if (_colTitle == -1) {
            error("Missing column 'title' for a NON-NULL value, column not found in result.")
        } else {
            _tmpTitle = _stmt.getText(_colTitle)
        }
        val _tmpVersion: Short
        _tmpVersion = if (_colVersion == -1) {
            0
        } else {
            val _tmp_8: Int
            _tmp_8 = _stmt.getLong(_colVersion).toInt()
            _tmp_8.toShort()
        }
        val _tmpAuthor: String
        if (_colAuthor == -1) {
            error("Missing column 'author' for a NON-NULL value, column not found in result.")
        } else {
            _tmpAuthor = _stmt.getText(_colAuthor)
        }
        val _tmpCps: Double
        _tmpCps = if (_colCps == -1) {
            0.0
        } else {
            _stmt.getDouble(_colCps)
        }
        // Nullable text is null both for an absent column and for a NULL cell. The -1 test runs
        // first, so isNull is never asked about index -1.
        val _tmpImagePath: String?
        if (_colImagePath == -1 || _stmt.isNull(_colImagePath)) {
            _tmpImagePath = null
        } else {
            _tmpImagePath = _stmt.getText(_colImagePath)
        }
        val _tmpItemColor: Long
        // itemColor keeps all 64 bits, unlike the Short and Int fields.
        _tmpItemColor = if (_colItemColor == -1) {
            0L
        } else {
            _stmt.getLong(_colItemColor)
        }
        val _tmpMostLikelyLanguage: String?
        if (_colMostLikelyLanguage == -1 || _stmt.isNull(_colMostLikelyLanguage)) {
            _tmpMostLikelyLanguage = null
        } else {
            _tmpMostLikelyLanguage = _stmt.getText(_colMostLikelyLanguage)
        }
        val _tmpWebFailureCount: Short
        _tmpWebFailureCount = if (_colWebFailureCount == -1) {
            0
        } else {
            val _tmp_9: Int
            _tmp_9 = _stmt.getLong(_colWebFailureCount).toInt()
            _tmp_9.toShort()
        }
        val _tmpWebLink: String?
        if (_colWebLink == -1 || _stmt.isNull(_colWebLink)) {
            _tmpWebLink = null
        } else {
            _tmpWebLink = _stmt.getText(_colWebLink)
        }
        val _tmpParentFolderId: String?
        if (_colParentFolderId == -1 || _stmt.isNull(_colParentFolderId)) {
            _tmpParentFolderId = null
        } else {
            _tmpParentFolderId = _stmt.getText(_colParentFolderId)
        }
        val _tmpImageExtension: String?
        if (_colImageExtension == -1 || _stmt.isNull(_colImageExtension)) {
            _tmpImageExtension = null
        } else {
            _tmpImageExtension = _stmt.getText(_colImageExtension)
        }
        val _tmpIsHtml: Boolean
        _tmpIsHtml = if (_colIsHtml == -1) {
            false
        } else {
            val _tmp_10: Int
            _tmp_10 = _stmt.getLong(_colIsHtml).toInt()
            _tmp_10 != 0
        }
        val _tmpIsRead: Boolean
        _tmpIsRead = if (_colIsRead == -1) {
            false
        } else {
            val _tmp_11: Int
            _tmp_11 = _stmt.getLong(_colIsRead).toInt()
            _tmp_11 != 0
        }
        val _tmpIsSSML: Boolean
        _tmpIsSSML = if (_colIsSSML == -1) {
            false
        } else {
            val _tmp_12: Int
            _tmp_12 = _stmt.getLong(_colIsSSML).toInt()
            _tmp_12 != 0
        }
        val _tmpLengthCharacters: Int
        // Int fields keep the low 32 bits, so a stored 4294967301 (2^32 + 5) becomes 5.
        _tmpLengthCharacters = if (_colLengthCharacters == -1) {
            0
        } else {
            _stmt.getLong(_colLengthCharacters).toInt()
        }
        val _tmpLengthRead: Int
        _tmpLengthRead = if (_colLengthRead == -1) {
            0
        } else {
            _stmt.getLong(_colLengthRead).toInt()
        }
        val _tmpParagraph: Int
        _tmpParagraph = if (_colParagraph == -1) {
            0
        } else {
            _stmt.getLong(_colParagraph).toInt()
        }
        val _tmpSentence: Int
        _tmpSentence = if (_colSentence == -1) {
            0
        } else {
            _stmt.getLong(_colSentence).toInt()
        }
        val _tmpPublisher: String?
        if (_colPublisher == -1 || _stmt.isNull(_colPublisher)) {
            _tmpPublisher = null
        } else {
            _tmpPublisher = _stmt.getText(_colPublisher)
        }
        val _tmpSourceType: Short
        _tmpSourceType = if (_colSourceType == -1) {
            0
        } else {
            val _tmp_13: Int
            _tmp_13 = _stmt.getLong(_colSourceType).toInt()
            _tmp_13.toShort()
        }
        val _tmpType: String
        // A projection that lacks type or currentChapterId fails here, after every earlier column
        // has already been read.
        if (_colType== -1) {
            error("Missing column 'type' for a NON-NULL value, column not found in result.")
        } else {
            _tmpType = _stmt.getText(_colType)
        }
        val _tmpCurrentChapterId: String
        if (_colCurrentChapterId == -1) {
            error("Missing column 'currentChapterId' for a NON-NULL value, column not found in result.")
        } else {
            _tmpCurrentChapterId = _stmt.getText(_colCurrentChapterId)
        }
        val _tmpForeignID: String?
        if (_colForeignId == -1 || _stmt.isNull(_colForeignId)) {
            _tmpForeignID = null
        } else {
            _tmpForeignID = _stmt.getText(_colForeignId)
        }
        // Arguments are passed by name, so reordering ArticleItem's constructor parameters leaves
        // this call valid, while renaming a property does not.
        return ArticleItem(
            uuid = _tmpUuid,
            dateAccessed = _tmpDateAccessed,
            dateDeleted = _tmpDateDeleted,
            dateModified = _tmpDateModified,
            favoriteDate = _tmpFavoriteDate,
            isArchived = _tmpIsArchived,
            isDeletedSC = _tmpIsDeletedSC,
            isFavorite = _tmpIsFavorite,
            language = _tmpLanguage,
            orderIndex = _tmpOrderIndex,
            speed = _tmpSpeed,
            title = _tmpTitle,
            version = _tmpVersion,
            author = _tmpAuthor,
            cps = _tmpCps,
            imagePath = _tmpImagePath,
            itemColor = _tmpItemColor,
            mostLikelyLanguage = _tmpMostLikelyLanguage,
            webFailureCount = _tmpWebFailureCount,
            webLink = _tmpWebLink,
            parentFolderId = _tmpParentFolderId,
            imageExtension = _tmpImageExtension,
            isHtml = _tmpIsHtml,
            isRead = _tmpIsRead,
            isSSML = _tmpIsSSML,
            lengthCharacters = _tmpLengthCharacters,
            lengthRead = _tmpLengthRead,
            paragraph = _tmpParagraph,
            sentence = _tmpSentence,
            publisher = _tmpPublisher,
            sourceType = _tmpSourceType,
            type = _tmpType,
            currentChapterId = _tmpCurrentChapterId,
            foreignID = _tmpForeignID,
        )
    }

    override suspend fun insertArticle(item: ArticleItem) {
        performSuspending(database, false, true, ArticleWriteTask(this, item, 0))
    }

    /**
     * Writable and transactional like insertArticle. nullableHelper receives the connection Room
     * opened and decides by its own SQL which row is removed.
     */
    override suspend fun deleteArticle(item: ArticleItem) {
        performSuspending(database, false, true) { _connection ->
            nullableHelper.handle(_connection, item)
        }
    }

    /**
     * Returns the non-deleted article with the latest dateAccessed, or null when there is none.
     * ORDER BY compares the stored text, so the order follows the form that converter writes.
     */
    override suspend fun loadLastAccessed(): ArticleItem? {
        val _sql = "SELECT * FROM articles WHERE isDeletedSC = ? ORDER BY dateAccessed DESC LIMIT 1"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: Cursor2 = _connection.prepare(_sql)
            try {
                // Binding 0 keeps the rows whose isDeletedSC was written as false, since
                // ItemUpdateAdapter stores that flag as 0 or 1.
                _stmt.bindLong(1, 0L)
                // An empty result makes step() return false and yields null; with LIMIT 1, at most
                // one row is mapped.
                if (_stmt.step()) readArticleItem(_stmt) else null
            } finally {
                // finally closes the statement even when readArticleItem throws on a missing
                // required column.
                _stmt.close()
            }
        }
    }

    /**
     * Lists soft-deleted articles that were deleted before cutoff. The dateDeleted text is
     * compared with cutoff's text from the same converter, and because the test is strict, a row
     * deleted exactly at cutoff is left out.
     */
    override suspend fun getOldArticleItems(cutoff: LocalDateTime): List<ArticleItem> {
        val _sql = "SELECT * FROM articles WHERE isDeletedSC = 1 AND dateDeleted < ?"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: Cursor2 = _connection.prepare(_sql)
            try {
                // If the converter returns null for cutoff, !! throws NullPointerException before
                // any row is read.
                _stmt.bindText(1, converter.toText(cutoff)!!)
                val _result = mutableListOf<ArticleItem>()
                // If mapping any row throws, the partial list is dropped and the statement is
                // still closed.
                while (_stmt.step()) _result.add(readArticleItem(_stmt))
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every article whose parentFolderId equals folderId, soft-deleted ones included since
     * isDeletedSC is not tested. Rows with a NULL parentFolderId never match, because NULL = ? is
     * not true in SQL, and no match gives an empty list.
     */
    override suspend fun getArticlesInFolder(folderId: String): List<ArticleItem> {
        val _sql = "SELECT * FROM articles WHERE parentFolderId = ?"
        return performSuspending(database, true, false) { _connection ->
            val _stmt: Cursor2 = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, folderId)
                val _result = mutableListOf<ArticleItem>()
                while (_stmt.step()) _result.add(readArticleItem(_stmt))
                _result
            } finally {
                _stmt.close()
            }
        }
    }
}
