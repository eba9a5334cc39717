/*
 * Reads and writes bookmark rows through Room's performSuspending. Writes run in read-write
 * transactions, and BookmarkWriteAction does the work. List reads hand the connection to
 * BookmarksByItemQuery. findByParagraph combines a raw lookup with one of those list reads.
 */
package app.data.dao

import androidx.room.RoomDatabase
import converters.DateConverter as Converters
import adapter.EntityDeleteAdapter as DataStoreProvider
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import com.belnovo.brilatec.data.AppDatabase_Impl
import com.belnovo.brilatec.data.model.Bookmark

class BookmarkDaoImpl(__db: AppDatabase_Impl) : RowExistenceDao {

    val converters = Converters(25, 0.toByte())
    val database: RoomDatabase = __db
    val insertAdapter = MultiEntityInsertAdapter(this, 1)
    val deleteAdapter = DataStoreProvider(2)

    override suspend fun insertBookmark(bookmark: Bookmark) {
        // Kind 1 selects the insert path of BookmarkWriteAction; kind 0 below selects the delete
        // path.
        val task = BookmarkWriteAction(this, bookmark, 1)
        // The flags ask for a writable connection inside a transaction, so a write task that
        // throws leaves no partial change behind.
        performSuspending(database, false, true, task)
    }

    override suspend fun updateBookmark(bookmark: Bookmark) {
        val task = BookmarkWriteAction(this, bookmark, 0)
        performSuspending(database, false, true, task)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getBookmarks(itemId: String): List<Bookmark> =
        performSuspending(database, true, false, BookmarksByItemQuery(itemId, this, 1)) as List<Bookmark>

    override suspend fun findByParagraph(paragraph: Int, chapterId: String): Bookmark? {
        // Two separate reads happen here. This first one only finds which item owns a bookmark at
        // this chapter and paragraph. No row returns null without running the second read.
        val itemId = performSuspending(database, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT itemId FROM bookmarks WHERE chapterId = ? AND paragraph = ?").use {
                it.bindText(1, chapterId)
                it.bindLong(2, paragraph.toLong())
                if (it.step()) it.getText(0) else null
            }
        } ?: return null
        // Loads that item's ordered bookmarks and takes the first with the same chapterId and
        // paragraph. For example, paragraph 4 in chapter "c1" yields the earliest such row, or
        // null if none of the loaded rows match.
        return getBookmarks(itemId).firstOrNull { it.chapterId == chapterId && it.paragraph == paragraph }
    }
}
