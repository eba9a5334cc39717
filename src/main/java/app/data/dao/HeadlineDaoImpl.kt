/*
 * Maps rows of the headlines table to HeadlineItem objects and writes them back, using the Room
 * database passed in as __db. Reads go through readHeadlineItem, which builds one HeadlineItem
 * from the current cursor row by looking up columns by name. getOldHeadlineItems calls it for each
 * row of its own SQL, while observeHeadlines and getHeadlinesInFolder hand the work to query
 * helper objects that receive this DAO. Each write wraps a HeadlineWriteTask in a suspending Room
 * call that asks for a writable connection inside a transaction. The converter field is shared:
 * this class uses it for dates, and MultiEntityInsertAdapter reaches it through its owner
 * reference when it binds headline rows.
 */
package app.data.dao

import java.time.LocalDateTime
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery as z0_2
import androidx.room.RoomSQLiteQuery.Companion.copyFrom as buildQuery
import androidx.room.coroutines.createFlow
import app.util.findColumnIndex
import androidx.room.util.performSuspending as withTransaction
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.HeadlineItem
import converters.DateConverter
import adapter.EntityDeleteAdapter as StatementPool
import androidx.sqlite.db.SupportSQLiteQuery as QuerySpec
import androidx.sqlite.SQLiteStatement as Cursor2
import kotlinx.coroutines.flow.Flow as DataStream

class HeadlineDaoImpl(
    __db: AppDatabase_Impl
) : HeadlineItemDao {
    /**
     * Turns LocalDateTime values into stored text and back. It must stay a public val, because
     * MultiEntityInsertAdapter with kind 4 casts its owner to this class and reads converter to
     * bind the five date columns.
     */
    val converter: DateConverter = DateConverter(25, 0.toByte())

    val database: RoomDatabase = __db

    /**
     * With kind 4 the adapter prepares the INSERT OR REPLACE statement for the headlines table and
     * binds HeadlineItem fields. Passing this is what lets that adapter reach converter.
     */
    val insertAdapter: MultiEntityInsertAdapter = MultiEntityInsertAdapter(this, 4)

    val statementPool: StatementPool = StatementPool(6)

    val deleteAdapter: ItemUpdateAdapter = ItemUpdateAdapter(this, 3)

    /**
     * Looks up every column by name rather than by position, so it works for SELECT * and for raw
     * queries with any column order. Columns fall into three groups: required text and date
     * columns throw IllegalStateException when absent; number and boolean columns fall back to 0,
     * 0.0 or false; nullable text columns become null. The lookups run again on each call, and
     * getOldHeadlineItems calls this once per row.
     */
    fun readHeadlineItem(cursor: Cursor2): HeadlineItem {
        val indexUuid = findColumnIndex(cursor, "uuid")
        val indexDateAccessed = findColumnIndex(cursor, "dateAccessed")
        val indexDateDeleted = findColumnIndex(cursor, "dateDeleted")
        val indexDateModified = findColumnIndex(cursor, "dateModified")
        val indexFavoriteDate = findColumnIndex(cursor, "favoriteDate")
        val indexIsDeletedSC = findColumnIndex(cursor, "isDeletedSC")
        val indexIsFavorite = findColumnIndex(cursor, "isFavorite")
        val indexLanguage = findColumnIndex(cursor, "language")
        val indexOrderIndex = findColumnIndex(cursor, "orderIndex")
        val indexSpeed = findColumnIndex(cursor, "speed")
        val indexTitle = findColumnIndex(cursor, "title")
        val indexVersion = findColumnIndex(cursor, "version")
        val indexAuthor = findColumnIndex(cursor, "author")
        val indexCps = findColumnIndex(cursor, "cps")
        val indexImagePath = findColumnIndex(cursor, "imagePath")
        val indexItemColor = findColumnIndex(cursor, "itemColor")
        val indexMostLikelyLanguage = findColumnIndex(cursor, "mostLikelyLanguage")
        val indexWebFailureCount = findColumnIndex(cursor, "webFailureCount")
        val indexWebLink = findColumnIndex(cursor, "webLink")
        val indexParentFolderId = findColumnIndex(cursor, "parentFolderId")
        val indexFeedDate = findColumnIndex(cursor, "feedDate")
        val indexIsWebApp = findColumnIndex(cursor, "isWebApp")

        if (indexUuid == -1) throw IllegalStateException("Missing column 'uuid' for a NON-NULL value, column not found in result.")
        val tmpUuid = cursor.getText(indexUuid)

        if (indexDateAccessed == -1) throw IllegalStateException("Missing column 'dateAccessed' for a NON-NULL value, column not found in result.")
        // A date column that is present can still hold SQL NULL. That null is passed to the
        // converter, and any null the converter returns ends in the exception on the next line.
        val rawDateAccessed = if (cursor.isNull(indexDateAccessed)) null else cursor.getText(indexDateAccessed)
        val tmpDateAccessed = converter.toLocalDateTime(rawDateAccessed) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

        if (indexDateDeleted == -1) throw IllegalStateException("Missing column 'dateDeleted' for a NON-NULL value, column not found in result.")
        val rawDateDeleted = if (cursor.isNull(indexDateDeleted)) null else cursor.getText(indexDateDeleted)
        val tmpDateDeleted = converter.toLocalDateTime(rawDateDeleted) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

        if (indexDateModified == -1) throw IllegalStateException("Missing column 'dateModified' for a NON-NULL value, column not found in result.")
        val rawDateModified = if (cursor.isNull(indexDateModified)) null else cursor.getText(indexDateModified)
        val tmpDateModified = converter.toLocalDateTime(rawDateModified) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

        if (indexFavoriteDate == -1) throw IllegalStateException("Missing column 'favoriteDate' for a NON-NULL value, column not found in result.")
        val rawFavoriteDate = if (cursor.isNull(indexFavoriteDate)) null else cursor.getText(indexFavoriteDate)
        val tmpFavoriteDate = converter.toLocalDateTime(rawFavoriteDate) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

        // Any nonzero value reads as true. The long is narrowed to Int first, so only its low 32
        // bits count: a stored 4294967296 reads as false.
        val tmpIsDeletedSC = if (indexIsDeletedSC == -1) false else cursor.getLong(indexIsDeletedSC).toInt() != 0
        val tmpIsFavorite = if (indexIsFavorite == -1) false else cursor.getLong(indexIsFavorite).toInt() != 0

        if (indexLanguage == -1) throw IllegalStateException("Missing column 'language' for a NON-NULL value, column not found in result.")
        val tmpLanguage = cursor.getText(indexLanguage)

        // Narrowing to Short keeps the low 16 bits, so a stored 70000 reads back as 4464 and
        // values outside -32768..32767 do not round-trip. version and webFailureCount are read the
        // same way.
        val tmpOrderIndex = if (indexOrderIndex == -1) 0.toShort() else cursor.getLong(indexOrderIndex).toShort()
        val tmpSpeed = if (indexSpeed == -1) 0.0 else cursor.getDouble(indexSpeed)

        if (indexTitle == -1) throw IllegalStateException("Missing column 'title' for a NON-NULL value, column not found in result.")
        val tmpTitle = cursor.getText(indexTitle)

        val tmpVersion = if (indexVersion == -1) 0.toShort() else cursor.getLong(indexVersion).toShort()

        if (indexAuthor == -1) throw IllegalStateException("Missing column 'author' for a NON-NULL value, column not found in result.")
        val tmpAuthor = cursor.getText(indexAuthor)

        val tmpCps = if (indexCps == -1) 0.0 else cursor.getDouble(indexCps)

        // Here both a missing column and a SQL NULL give null. The required text columns differ:
        // they throw only when the column is missing and do no isNull check.
        val tmpImagePath = if (indexImagePath == -1 || cursor.isNull(indexImagePath)) null else cursor.getText(indexImagePath)
        val tmpItemColor = if (indexItemColor == -1) 0L else cursor.getLong(indexItemColor)
        val tmpMostLikelyLanguage = if (indexMostLikelyLanguage == -1 || cursor.isNull(indexMostLikelyLanguage)) null else cursor.getText(indexMostLikelyLanguage)
        val tmpWebFailureCount = if (indexWebFailureCount == -1) 0.toShort() else cursor.getLong(indexWebFailureCount).toShort()

        if (indexWebLink == -1) throw IllegalStateException("Missing column 'webLink' for a NON-NULL value, column not found in result.")
        val tmpWebLink = cursor.getText(indexWebLink)

        val tmpParentFolderId = if (indexParentFolderId == -1 || cursor.isNull(indexParentFolderId)) null else cursor.getText(indexParentFolderId)

        if (indexFeedDate == -1) throw IllegalStateException("Missing column 'feedDate' for a NON-NULL value, column not found in result.")
        val rawFeedDate = if (cursor.isNull(indexFeedDate)) null else cursor.getText(indexFeedDate)
        val tmpFeedDate = converter.toLocalDateTime(rawFeedDate) ?: throw IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.")

        val tmpIsWebApp = if (indexIsWebApp == -1) false else cursor.getLong(indexIsWebApp).toInt() != 0

        // Arguments are positional, so this order has to follow the HeadlineItem constructor, not
        // the order the columns were read in or the order of the insert statement.
        return HeadlineItem(
            tmpUuid, tmpDateAccessed, tmpDateDeleted, tmpDateModified, tmpFavoriteDate,
            tmpIsDeletedSC, tmpIsFavorite, tmpLanguage, tmpOrderIndex, tmpSpeed,
            tmpTitle, tmpVersion, tmpAuthor, tmpCps, tmpImagePath, tmpItemColor,
            tmpMostLikelyLanguage, tmpWebFailureCount, tmpWebLink, tmpParentFolderId, tmpFeedDate,
            tmpIsWebApp
        )
    }

    /**
     * Only the headlines table is watched. A change to it re-runs the query and emits a fresh
     * list, but a change to any other table joined in the raw query does not.
     */
    override fun observeHeadlines(query: QuerySpec): DataStream<List<HeadlineItem>> {
        // Reads the shared query pool before the query is built
        val localStatementPool = z0_2.queryPool
        // Copies the caller's SQL and its bound arguments into a Room query object, then converts
        // it to the raw form that StatementListQuery receives along with this DAO.
        val supportQuery = buildQuery(query).toRoomRawQuery()
        val tableNames = arrayOf("headlines")
        val mapper = StatementListQuery(supportQuery.sql, supportQuery, this, 0)

        // The false flag runs each re-query without a transaction.
        return createFlow(database, false, tableNames, mapper)
    }

    /**
     * The flags ask for a writable connection inside a transaction, so the write commits or rolls
     * back as a unit. The last HeadlineWriteTask argument is the only thing that differs between
     * this method, updateHeadline and deleteHeadline.
     */
    override suspend fun insertHeadline(item: HeadlineItem) {
        withTransaction(
            database,
            false,
            true,
            HeadlineWriteTask(this, item, 1)
        )
    }

    override suspend fun updateHeadline(item: HeadlineItem) {
        withTransaction(database, false, true, HeadlineWriteTask(this, item, 0))
    }

    override suspend fun deleteHeadline(item: HeadlineItem) {
        withTransaction(database, false, true, HeadlineWriteTask(this, item, 2))
    }

    /**
     * Returns the rows with isDeletedSC set to 1 whose dateDeleted is below the cutoff, or an
     * empty list when none match.
     */
    override suspend fun getOldHeadlineItems(cutoff: LocalDateTime): List<HeadlineItem> {
        val _sql = "SELECT * FROM headlines WHERE isDeletedSC = 1 AND dateDeleted < ?"
        // Uses a read-only connection with no transaction. The lambda's last expression, the list,
        // becomes the result.
        return withTransaction(database, true, false) { _connection ->
            val _stmt: Cursor2 = _connection.prepare(_sql)
            try {
                // The cutoff is bound in the same text form that the converter writes for
                // dateDeleted. The !! throws NullPointerException if the converter returns null
                // for it.
                _stmt.bindText(1, converter.toText(cutoff)!!)
                val _result = mutableListOf<HeadlineItem>()
                // step returns false once the rows run out. The finally block closes the statement
                // even when readHeadlineItem throws on a bad row.
                while (_stmt.step()) _result.add(readHeadlineItem(_stmt))
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The task's result comes back untyped and is cast here. The cast checks only that the result
     * is a List, because element types are erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun getHeadlinesInFolder(folderId: String): List<HeadlineItem> =
        withTransaction(database, true, false, HeadlineQueryTask(folderId, this, 2)) as List<HeadlineItem>
}
