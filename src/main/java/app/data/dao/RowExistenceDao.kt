package app.data.dao

import androidx.room.util.performSuspending
import com.belnovo.brilatec.data.model.Bookmark
import app.support.ChaptersByItemIdQuery as ContentDescriptionSemantics

interface RowExistenceDao {
    suspend fun insertBookmark(bookmark: Bookmark)

    /**
     * Removes the bookmark; BookmarkWriteAction kind 0 runs the bookmarks delete adapter.
     */
    suspend fun updateBookmark(bookmark: Bookmark)

    /**
     * True when the item has at least one bookmark.
     */
    suspend fun exists(id: String): Boolean = exists(this, id)

    companion object {
        /**
         * Assumes txDao is a BookmarkDaoImpl; any other implementation throws ClassCastException.
         */
        suspend fun exists(
            txDao: RowExistenceDao,
            id: String,
        ): Boolean {
            val _count: Int =
                performSuspending(
                    (txDao as BookmarkDaoImpl).database,
                    true,
                    false,
                    ContentDescriptionSemantics(id, 12),
                ) as Int
            // Any count above zero counts as present, so duplicate ids still give true.
            return _count > 0
        }
    }

    /** The item's bookmarks in reading order: by chapter, then paragraph. */
    suspend fun getBookmarks(itemId: String): List<Bookmark>

    /** The bookmark of paragraph [paragraph] of the chapter [chapterId], or null when it has none. */
    suspend fun findByParagraph(paragraph: Int, chapterId: String): Bookmark?
}
