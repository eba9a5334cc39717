package app.data.dao

import app.support.ChaptersByItemIdQuery as CountChaptersByItemIdQuery
import androidx.room.util.performSuspending
import com.belnovo.brilatec.data.model.Chapter

interface ChapterCountDao {
    /**
     * True only when the item has at least two chapters; a count of 0 or 1 gives false.
     */
    suspend fun hasMultipleChapters(itemId: String): Boolean {
        // The count query runs on the database of the implementing DAO
        val count = performSuspending((this as ChapterDaoImpl).database, true, false, CountChaptersByItemIdQuery(itemId, 13))
        return (count as Number).toInt() > 1
    }

    /**
     * The item's chapters in reading order.
     */
    suspend fun getChapters(itemId: String): List<Chapter>

    suspend fun deleteChapter(chapter: Chapter)

    suspend fun insertChapter(chapter: Chapter)

    suspend fun findById(id: String): Chapter?

    /** Writes the chapter's [Chapter.length]. */
    suspend fun update(chapter: Chapter)
}
