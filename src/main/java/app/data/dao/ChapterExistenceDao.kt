package app.data.dao

import app.support.ChaptersByItemIdQuery as CountChaptersByItemIdQuery
import androidx.room.util.performSuspending
import com.belnovo.brilatec.data.model.Comment

interface ChapterExistenceDao {
    /**
     * True once the item has any comment at all, i.e. a count of 1 or more.
     */
    suspend fun hasChapters(itemId: String): Boolean {
        // The count query runs on the database of the implementing DAO
        val count = performSuspending((this as CommentDaoImpl).database, true, false, CountChaptersByItemIdQuery(itemId, 14))
        return (count as Number).toInt() > 0
    }

    /** Adds the comment to the comments table. */
    suspend fun insertComment(comment: Comment)

    /** The item's comments, in reading order. */
    suspend fun getComments(itemId: String): List<Comment>

    /** The comment on paragraph [paragraph] of the item's chapter [chapterId], or null. */
    suspend fun findComment(paragraph: Int, itemId: String, chapterId: String): Comment? =
        getComments(itemId).firstOrNull { it.paragraph == paragraph && it.chapterId == chapterId }

    /** Writes the comment's text back. */
    suspend fun update(comment: Comment)

    suspend fun delete(comment: Comment)
}
