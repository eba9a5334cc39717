package app.data.dao

import app.support.CountChaptersByItemIdQuery
import app.util.RoomTransactions

interface ChapterExistenceDao {
    /**
     * True once the item has any chapter at all, i.e. a count of 1 or more.
     */
    suspend fun hasChapters(itemId: String): Boolean {
        // The count query runs on the database of the implementing DAO
        val count = RoomTransactions.perform((this as CommentDaoImpl).database, true, false, CountChaptersByItemIdQuery(itemId, 14))
        return (count as Number).toInt() > 0
    }
}
