/*
 * Gives access to the chapters table of one Room database. List and by-position reads are
 * delegated to query objects run on read-only connections. Insert and delete go through adapter
 * objects inside write transactions. findById and update use inline SQL. getChapters casts the
 * list query's untyped result, while the other getters return it uncast as Any?.
 */
package app.data.dao

import androidx.room.RoomDatabase
import app.support.ChaptersByItemIdQuery
import adapter.EntityDeleteAdapter as DataStoreProvider
import app.data.dao.ItemUpdateAdapter
import androidx.room.util.performSuspending
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Chapter

class ChapterDaoImpl(__db: AppDatabase_Impl) : ChapterCountDao {
    val database: RoomDatabase = __db
    val insertAdapter = PlainInsertAdapter(6)
    val deleteAdapter = DataStoreProvider(3)

    suspend fun getChaptersByItemId(itemId: String): Any? {
        // getChaptersByItemId and getChapters build the same query with 18, while
        // findChaptersByItemId passes 17.
        val task = ChaptersByItemIdQuery(itemId, 18)
        return performSuspending(database, true, false, task)
    }

    suspend fun findChaptersByItemId(itemId: String): Any? {
        val task = ChaptersByItemIdQuery(itemId, 17)
        return performSuspending(database, true, false, task)
    }

    suspend fun getChapterByIndex(itemId: String, index: Short): Any? {
        val task = ChapterByIndexQuery(itemId, index)
        return performSuspending(database, true, false, task)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getChapters(itemId: String): List<Chapter> =
        performSuspending(database, true, false, ChaptersByItemIdQuery(itemId, 18)) as List<Chapter>

    override suspend fun deleteChapter(chapter: Chapter) {
        // The adapter call runs inside a write transaction, so a delete that throws leaves the
        // table as it was.
        performSuspending(database, false, true) { _connection ->
            deleteAdapter.handle(_connection, chapter)
        }
    }

    override suspend fun insertChapter(chapter: Chapter) {
        // Same transaction rule as delete: the insert either completes or leaves no trace.
        performSuspending(database, false, true) { _connection ->
            insertAdapter.insert(_connection, chapter)
        }
    }

    /**
     * Returns null when no row has this uuid. Only the first matching row is ever read.
     */
    override suspend fun findById(id: String): Chapter? =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM chapters WHERE uuid = ?").use { statement ->
                statement.bindText(1, id)
                // Each column position is found by name through getColumnNames at the point of
                // reading, not resolved once up front.
                if (!statement.step()) null else Chapter(
                    statement.getText(statement.getColumnNames().indexOf("uuid")),
                    statement.getText(statement.getColumnNames().indexOf("chapterTitle")),
                    statement.getLong(statement.getColumnNames().indexOf("index")).toShort(),
                    statement.getLong(statement.getColumnNames().indexOf("length")).toInt(),
                    statement.getText(statement.getColumnNames().indexOf("itemId")),
                )
            }
        }

    /**
     * Only length is written; title, index and item stay as stored. An unknown uuid matches no row
     * and changes nothing without raising an error.
     */
    override suspend fun update(chapter: Chapter) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE chapters SET length = ? WHERE uuid = ?").use { statement ->
                statement.bindLong(1, chapter.length.toLong())
                statement.bindText(2, chapter.uuid)
                statement.step()
            }
        }
    }
}
